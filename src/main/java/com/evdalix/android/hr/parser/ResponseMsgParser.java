/*
 * Splits a ResponseMsg envelope into return code, message and data with one regex, filled in
 * lazily when a base-class getter first finds a field null.
 */
package com.evdalix.android.hr.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ResponseMsgParser extends ResponseParser {

    public static final String RESPONSE_OK_CODE = "0";
    private static final Pattern RESPONSE_MSG_PATTERN =
            Pattern.compile("[\\s\\S]*<ResponseMsg>\\s*<ReturnCode>(.*)</ReturnCode>\\s*<ReturnMsg>(.*)</ReturnMsg>\\s*<ReturnData>([\\s\\S]*)\\s*</ReturnData>\\s*</ResponseMsg>[\\s\\S]*");

    public ResponseMsgParser(String response) {
        super(response);
    }

    @Override
    public synchronized void parse() {
        Matcher matcher = RESPONSE_MSG_PATTERN.matcher(rawXml);
        if (matcher.matches()) {
            code = matcher.group(1);
            message = matcher.group(2);
            data = matcher.group(3);
        } else {
            // Input that does not match gives code -1 and the whole text as message, so isSuccess
            // is false and no field is left null to trigger another parse.
            code = "-1";
            message = rawXml;
            data = "";
        }
    }

    @Override
    public boolean isSuccess() {
        return RESPONSE_OK_CODE.equals(getCode());
    }

    @Override
    public <T> T parseAs(Class<T> tClass) {
        throw new UnsupportedOperationException();
    }
}
