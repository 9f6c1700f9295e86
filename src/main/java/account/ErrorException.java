/*
 * Checked throwable carrying an error code whose text is looked up in error_define.properties
 * loaded from assets; toString returns the mapped message, the code itself when unmapped or not
 * yet loaded, and a default message for an empty or null code.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ErrorException extends Throwable {
    private static final long serialVersionUID = 1L;
    private static Properties errorProperties;
    private String errorCode;
    private static String defaultMessage = "未知错误";

    public ErrorException(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return resolveMessage(errorCode);
    }

    private String resolveMessage(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return defaultMessage;
        }
        if (errorProperties != null && errorProperties.containsKey(errorCode)) {
            return errorProperties.getProperty(errorCode);
        }
        return errorCode;
    }

    /**
     * Replaces the shared table on each call; if the asset cannot be read, the table stays empty
     * and codes show as themselves.
     */
    public static void loadErrorDefinitions(Context context) {
        errorProperties = new Properties();
        try (InputStream in = context.getAssets().open("error_define.properties")) {
            errorProperties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkError() {
        return this.errorCode != null && this.errorCode.startsWith("network");
    }
}
