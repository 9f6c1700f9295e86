package util;

import account.DeviceInfo;

/**
 * Helpers for the XML text of SOAP and gateway replies.
 */
public class XmlUtils {
    private static final String RESULT_START = "<InvokeServiceResult>";
    private static final String RESULT_END = "</InvokeServiceResult>";

    /**
     * The payload of an InvokeService reply: the text of InvokeServiceResult with its XML escapes
     * undone. Null when the reply has no such element.
     */
    public static String parseResponse(String soapResponse) {
        if (soapResponse == null) {
            return null;
        }
        int start = soapResponse.indexOf(RESULT_START);
        int end = soapResponse.lastIndexOf(RESULT_END);
        if (start == -1 || end < start) {
            return null;
        }
        return soapResponse.substring(start + RESULT_START.length(), end)
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * The raw text between the first opening and the first closing tag, e.g. "x" for "a" in
     * "<a>x</a>"; null when either is missing.
     */
    public static String getTagValue(String xml, String tag) {
        return DeviceInfo.extractTag(xml, tag);
    }

    // The getters below are getTagValue under the names its callers use.

    public static String getNodeValue(String xml, String tag) {
        return getTagValue(xml, tag);
    }

    public static String getNodeText(String xml, String tag) {
        return getTagValue(xml, tag);
    }

    public static String getValue(String xml, String tag) {
        return getTagValue(xml, tag);
    }

    public static String getXmlValue(String xml, String tag) {
        return getTagValue(xml, tag);
    }

    public static String getElementText(String xml, String tag) {
        return getTagValue(xml, tag);
    }

    public static String extractTagValue(String xml, String tag) {
        return getTagValue(xml, tag);
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The phone number with every separator replaced, e.g. ("010-6500", "", "-") gives
     * "0106500".
     */
    public static String formatPhone(String phone, String replacement, String separator) {
        return phone.replace(separator, replacement);
    }
}
