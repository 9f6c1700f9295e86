/*
 * Base of the two response parsers: it holds the raw XML plus the code, message and data that each
 * subclass fills in parse(). The static parse reads the outer envelope and, when its code is "0",
 * returns a SuccessResponse built on the ReturnData text instead.
 */
package com.evdalix.android.hr.parser;

public abstract class ResponseParser {

    public static final String ROOT_TAG = "Response";

    public final String rawXml;

    public String code;
    public String message;
    public String data;

    public ResponseParser(String rawXml) {
        this.rawXml = rawXml;
    }

    // Reads the ResponseMsg envelope; on success its ReturnData is read as a MsgResponse.
    public static ResponseParser parse(String response) {
        ResponseMsgParser parser = new ResponseMsgParser(response);
        if (parser.isSuccess()) {
            return new SuccessResponse(parser.getData());
        } else {
            return parser;
        }
    }

    public abstract void parse();

    public String getCode() {
        // A field that parse leaves null is parsed again on every getter call.
        if (code == null) parse();
        return code;
    }

    public String getMessage() {
        if (message == null) parse();
        return message;
    }

    public String getData() {
        if (data == null) parse();
        return data;
    }

    public abstract boolean isSuccess();
    public abstract <T> T parseAs(Class<T> tClass);
}
