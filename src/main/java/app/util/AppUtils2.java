package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Set;

import account.DeviceInfo;
import app.config2.AppConfig;
import app.network.ServiceRequestHelper;
import model.CryptoConfig;

/**
 * The rest of the service framework's helpers: tag values, storage and network details, assets
 * and the control platform's parameter ciphers.
 */
public class AppUtils2 extends AppUtils {

    /**
     * The text between the first opening and the first closing tag; null when either is missing.
     */
    public static String getXmlTagValue(String xml, String tag) {
        return DeviceInfo.extractTag(xml, tag);
    }

    public static String getXmlValueBetweenTags(String xml, String startTag, String endTag) {
        return DeviceInfo.extractTagWithEnd(xml, startTag, endTag);
    }

    public static String unescapeHtml(String value) {
        return DeviceInfo.unescapeHtml(value);
    }

    public static List<String> toList(Set<String> set) {
        return DeviceInfo.toList(set);
    }

    public static String getAvailableSdCardSize() {
        return DeviceInfo.getExternalStorageAvailable();
    }

    public static String getDataAvailableSize() {
        return DeviceInfo.getDataAvailableSpace();
    }

    public static String getNetworkTypeName(Context context) {
        return DeviceInfo.getNetworkTypeName(context);
    }

    public static String getVersionNameQuietly(Context context) {
        return DeviceInfo.getAppVersionName(context);
    }

    public static String encryptParam(CryptoConfig config, String value) {
        return ServiceRequestHelper.encryptParams(config, value);
    }

    public static String decryptParam(CryptoConfig config, String value) {
        return ServiceRequestHelper.decryptResult(config, value);
    }

    /**
     * The whole asset as text, or AppConfig.FILE_ERROR when it cannot be read.
     */
    public static String readAssetFile(String fileName, Context context) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            return AppConfig.FILE_ERROR;
        }
        return text.toString();
    }
}
