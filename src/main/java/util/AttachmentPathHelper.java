package util;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded attachments are kept: the folder "attachment" of the app's external files
 * (its internal files when there is no external storage).
 */
public class AttachmentPathHelper {

    /**
     * The folder, or its sub-folder sub when sub is not empty; made when missing. No trailing
     * separator.
     */
    public static String getDirPath(Context context, String sub) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "attachment");
        if (sub != null && sub.length() > 0) {
            dir = new File(dir, sub);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The path of the attachment file fileName in the folder.
     */
    public static String getFilePath(Context context, String fileName) {
        return getDirPath(context, "") + File.separator + fileName;
    }

    public static String getAttachmentPath(Context context, String fileName) {
        return getFilePath(context, fileName);
    }
}
