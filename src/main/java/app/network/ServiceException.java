/*
 * Error type for the network tasks. It carries a key and resolves it to display text from
 * error_define.properties in the app's assets, which loadErrorDefinitions loads. Keys starting
 * with "network" mark connectivity errors.
 */
package app.network;

import android.content.Context;
import android.content.res.AssetManager;

import app.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServiceException extends Throwable {

    private static final long serialVersionUID = 1L;

    private static String DEFAULT_MESSAGE = "未知错误";

    private static Properties errorProperties;

    private String message;

    public ServiceException(String message) {
        this.message = message;
    }


    /**
     * Until this runs, or if the asset cannot be read, the table is missing or empty and keys come
     * back as they are.
     */
    public static void loadErrorDefinitions(Context context) {
        ServiceException.errorProperties = new Properties();
        try {
            AssetManager manager = context.getAssets();
            try (InputStream inputStream = manager.open("error_define.properties")) {
                errorProperties.load(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty key gives the default message, a key found in the table gives its mapped text, and
     * any other key comes back unchanged.
     */
    private String resolveMessage(String message) {
        if (AppUtils.isEmpty(message)) {
            return DEFAULT_MESSAGE;
        }

        if (errorProperties != null && errorProperties.containsKey(message)) {
            return errorProperties.getProperty(message);
        } else {
            return message;
        }
    }

    public boolean isNetworkError() {
        return this.message != null && message.startsWith("network");
    }

    @Override
    public String toString() {
        return this.resolveMessage(message);
    }
}
