/*
 * Parses the MsgResponse text from a successful envelope. A regex takes Result and ErrorInfo as
 * code and message; only when Result is "1" does a second regex keep the whole NewDataSet element
 * as data, which parseAs maps onto a class with Simple XML.
 */
package com.evdalix.android.hr.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.core.Persister;

import app.xml.ParseWrapperException;

class SuccessResponse extends ResponseParser {

    public static final String MSG_SUCCESS_CODE = "1";

    private static final Pattern MSG_RESPONSE_PATTERN =
            Pattern.compile("[\\s\\S]*<MsgResponse>\\s*<ResponseInfo>\\s*<Result>(.*)</Result>\\s*<ErrorInfo>(.*)</ErrorInfo>\\s*</ResponseInfo>[\\s\\S]*");
    private static final Pattern DATA_SET_PATTERN =
            Pattern.compile("[\\S\\s]*(<NewDataSet>[\\s\\S]*</NewDataSet>)[\\s\\S]*");

    public SuccessResponse(String data) {
        super(data);
    }

    @Override
    public synchronized void parse() {
        Matcher matcher = MSG_RESPONSE_PATTERN.matcher(rawXml);
        if (matcher.matches()) {
            code = matcher.group(1);
            message = matcher.group(2);
        } else {
            code = "X";
            message = rawXml;
        }
        // isSuccess goes through getCode, which would call parse again if code were still null;
        // both branches above set code first, so this does not recurse. When Result is not "1",
        // data stays null.
        if (isSuccess()) {
            matcher = DATA_SET_PATTERN.matcher(rawXml);
            if (matcher.matches()) {
                data = matcher.group(1);
            } else {
                code = "X";
                message = rawXml;
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return MSG_SUCCESS_CODE.equals(getCode());
    }

    @Override
    public <T> T parseAs(Class<T> tClass) {
        try {
            // Passing false reads in non-strict mode, so elements with no mapping in tClass are
            // skipped; any failure is rethrown inside ParseWrapperException.
            return new Persister().read(tClass, getData(), false);
        } catch (Exception e) {
            throw new ParseWrapperException(e);
        }
    }
}
