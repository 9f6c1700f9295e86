package com.drabera.mobile.android.frameworks.service.util;

import java.io.File;

/**
 * File-system helpers of the service framework.
 */
public class FileUtil {

    /**
     * Makes the directory and any missing parents; an existing directory is left as it is.
     */
    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
