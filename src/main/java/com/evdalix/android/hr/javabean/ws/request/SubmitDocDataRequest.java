/*
 * Builds the parameters for submitting a document record and serializes them as a Parameters XML
 * document in the @Order sequence. create() starts from the field initializers and then fills in a
 * generated business ID, the sender and recipient accounts, and the current send time. It also
 * sets a title assembled from the application name and employee names, and puts the document ID in
 * the content field. toXml() writes the result as a string.
 */
package com.evdalix.android.hr.javabean.ws.request;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name = "Parameters")
@Order(elements = {
        "DT_BUSINESS_ID",
        "DT_BUSINESS_TYPE",
        "DT_BUSINESS_TITLE",
        "DT_DOC_TYPE",
        "DT_DOC_TITLE",
        "DOC_SENDACCOUT",
        "DOC_ACCEPTACCOUT",
        "DOC_CONTENT",
        "DOC_SUPPATH",
        "DOC_SENDDATE",
        "DOC_SECRETS",
        "DOC_SPEED",
        "ADD_DOC_ID",
        "ADD_DOC_YEAR"
})
public class SubmitDocDataRequest {
    @Element
    public String DT_BUSINESS_ID = "<ID:生成的字符串>";
    @Element
    public String DT_BUSINESS_TYPE = "1002";
    @Element
    public String DT_BUSINESS_TITLE = "人事申请";
    @Element
    public String DT_DOC_TYPE = "3112";
    @Element
    public String DT_DOC_TITLE = "<关于在XXX休假的请示>";
    @Element
    public String DOC_SENDACCOUT = "<发送账号：1000000369>";
    @Element
    public String DOC_ACCEPTACCOUT = "<接收账号：<1000128988>";
    @Element
    public String DOC_CONTENT = "<关于在XXX休假的请示>";
    @Element
    public String DOC_SUPPATH = "<SUPPATH>";
    @Element
    public String DOC_SENDDATE = "<DATE>";
    @Element
    public String DOC_SECRETS = "0201";
    @Element
    public String DOC_SPEED = "0301";
    // create() leaves these as empty strings, and they are still written as empty elements.
    @Element
    public String ADD_DOC_ID = "";
    @Element
    public String ADD_DOC_YEAR = "";

    // Produces "OA", then a 14-digit yyyyMMddHHmmss timestamp, then 16 random digits, for 32
    // characters in all. Two calls in the same second differ only in the random digits.
    private static String ID() {
        StringBuilder id = new StringBuilder();
        id.append("OA");
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateID = dateFmt.format(new Date());
        id.append(dateID);
        Random random = new Random();
        for (int i = 0; i < 16; ++i) {
            id.append(random.nextInt(10));
        }
        return id.toString();
    }

    public static SubmitDocDataRequest create(String sendAcount, String applyName, String documentID, String acceptAcount, List<String> employeeNames) {
        SubmitDocDataRequest request = new SubmitDocDataRequest();
        request.DT_BUSINESS_ID = ID();
        request.DOC_SENDACCOUT = sendAcount;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        request.DOC_SENDDATE = format.format(new Date());
        // 标题格式: "关于" + 申请名称 + 员工名(以"、"分隔) + "的请示"
        String docTitle = String.format("关于%s", applyName);
        // With applyName "休假" and names A and B, the loop yields "关于休假A、B、". The trailing
        // separator is then cut and "的请示" appended, giving "关于休假A、B的请示". A null list throws
        // NullPointerException.
        for (int i = 0; i < employeeNames.size(); i++) {
            docTitle += employeeNames.get(i) + "、";
        }
        // With an empty name list no separator is added, so the title becomes empty. If applyName
        // itself ends in "、", that character is cut instead, and the title still gets the suffix.
        if (docTitle.endsWith("、")) {
            String tmp = docTitle.substring(0, docTitle.lastIndexOf("、"));
            tmp += "的请示";
            docTitle = tmp;
        } else {
            docTitle = "";
        }
        request.DT_DOC_TITLE = docTitle;
        // The document ID travels in DOC_CONTENT, and DOC_SUPPATH is cleared to an empty string.
        request.DOC_CONTENT = documentID;
        request.DOC_SUPPATH = "";
        request.DOC_ACCEPTACCOUT = acceptAcount;
        return request;
    }

    // Serialization failures are rethrown as an unchecked exception.
    public String toXml() {
        StringWriter out = new StringWriter();
        Serializer serializer = new Persister();
        try {
            serializer.write(this, out);
        } catch (Exception e) {
            // Any serializer failure, checked or not, reaches the caller wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
        return out.toString();
    }
}
