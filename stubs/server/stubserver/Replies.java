// Stand-in back end (stubs/server): envelope templates of the replies. Each line
// break matters: the app's ResponseParser reads ReturnCode, ReturnMsg, Result and ErrorInfo line by line.
package stubserver;

public final class Replies {
    private Replies() {
    }

    /** Gateway data / SOAP payload with ReturnCode 0 around data that is already XML. */
    public static String data(String innerXml) {
        return "<ResponseMsg>\n<ReturnCode>0</ReturnCode>\n<ReturnMsg></ReturnMsg>\n<ReturnData>" + innerXml
                + "</ReturnData>\n</ResponseMsg>";
    }

    /** A failure the client reports with msg (code other than 0). */
    public static String failure(String code, String msg) {
        return "<ResponseMsg>\n<ReturnCode>" + Xml.esc(code) + "</ReturnCode>\n<ReturnMsg>" + Xml.esc(msg)
                + "</ReturnMsg>\n<ReturnData></ReturnData>\n</ResponseMsg>";
    }

    /** MsgResponse reply: Result 1 (ok) or 0 (no data / error), route extras and NewDataSet rows. */
    public static String msgResponse(boolean ok, String errorInfo, String extrasXml, String rowsXml) {
        return data("<MsgResponse>\n<ResponseInfo>\n<Result>" + (ok ? "1" : "0") + "</Result>\n<ErrorInfo>"
                + Xml.esc(errorInfo) + "</ErrorInfo>\n</ResponseInfo>\n" + (extrasXml == null ? "" : extrasXml)
                + "\n<NewDataSet>" + (rowsXml == null ? "" : rowsXml) + "</NewDataSet>\n</MsgResponse>");
    }
}
