/*
 * Holds a SOAP method name and an ordered list of named parameters, and toString renders them as a
 * SOAP envelope, which ApnHttpClient.callSoapRequest sends as its request body. Each parameter
 * becomes an element with XML-escaped text. When a parameter has an encryption key, its value is
 * first passed through AesCipher.encryptAesHex.
 */
package com.drabera.mobile.android.frameworks.service.net;

import app.util.AppUtils;
import app.crypto.AesCipher;

import java.util.ArrayList;
import java.util.List;

public class SoapRequest {

    private String          methodName;
    /**
     * Created lazily by addParam. toString iterates this list, so it must be non-null before
     * rendering.
     */
    private List<SoapParam> params;
    private String          headerName;
    private String          headerValue;

    public SoapRequest() {
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public String getMethodName() {
        return methodName;
    }

    public List<SoapParam> getParams() {
        return params;
    }

    /**
     * Returns the stored plain value, not the encrypted form that toString writes.
     */
    public String getParamValue(int index) {
        return params.get(index).value;
    }

    /**
     * Parameters are appended in call order, which is the order their elements appear in the
     * envelope; duplicate names are kept.
     */
    public void addParam(String name, String value, String encryptKey) {
        if (params == null) {
            params = new ArrayList<SoapParam>();
        }
        SoapParam param = new SoapParam(name, value, encryptKey);
        params.add(param);
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * Stores the caller's list itself, so later addParam calls append to that same list.
     */
    public void setParams(List<SoapParam> params) {
        this.params = params;
    }

    /**
     * Escapes the five XML special characters, so "a<b&c" becomes "a&lt;b&amp;c". A null input
     * stays null, and StringBuilder then writes the text "null".
     */
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public class SoapParam {
        public String name;
        public String value;
        public String encryptKey;

        public SoapParam(String name, String value, String encryptKey) {
            this.name = name;
            this.value = value;
            this.encryptKey = encryptKey;
        }

        @Override
        public String toString() {
            // Only the text is escaped, never the element name. For example, name "id" with value
            // "a&b" and no key renders as <id>a&amp;b</id>.
            if (AppUtils.isEmpty(encryptKey)) {
                return new StringBuilder().append("<").append(name)
                        .append(">").append(escapeXml(value)).append("</").append(name)
                        .append(">").toString();
            } else {
                return new StringBuilder().append("<").append(name)
                        .append(">").append(escapeXml(AesCipher.encryptAesHex(value, encryptKey)))
                        .append("</").append(name).append(">").toString();
            }
        }
    }

    /**
     * Wraps the method element, in a fixed default namespace, inside soap:Body. For example,
     * method Login with one parameter user=x gives <Login xmlns=...><user>x</user></Login>.
     */
    public String toString() {
        StringBuilder contentBuilder = new StringBuilder();

        contentBuilder
                .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        contentBuilder
                .append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        contentBuilder.append("<soap:Body>");
        contentBuilder.append("<").append(methodName)
                .append(" xmlns=\"http://microsoft.com/webservices/\">");

        // Null entries are skipped, so a null slot in a list given to setParams adds nothing.
        for (SoapParam param : params) {
            if(param != null)
                contentBuilder.append(param.toString());
        }

        contentBuilder.append("</").append(methodName).append(">");
        contentBuilder.append("</soap:Body>");
        contentBuilder.append("</soap:Envelope>");

        return contentBuilder.toString();
    }
}
