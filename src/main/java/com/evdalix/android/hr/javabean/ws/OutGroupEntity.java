/*
 * Binds one dtRetu element carrying a work record's fields, such as company, title, begin and end
 * times, location and pay. All twenty-two fields are optional strings, so times, pay and the vcIf
 * values arrive unparsed and can be null. KPIResultEntity uses the same root name, dtRetu, so the
 * class passed to the parser decides which one a document is read into.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class OutGroupEntity {
    @Element(required = false)
    public String iWorkRecordID;
    @Element(required = false)
    public String vcOaNo;
    @Element(required = false)
    public String vcEmployeeID;
    @Element(required = false)
    public String vcCompanyName;
    @Element(required = false)
    public String vcEndingTitle;
    @Element(required = false)
    public String vcRelWorkExper;
    @Element(required = false)
    public String vcManageLevelId;
    @Element(required = false)
    public String vcLeaveReason;
    @Element(required = false)
    public String vcDept;
    @Element(required = false)
    public String vcReferences;
    /**
     * Begin and end times are plain text; no date parsing or ordering check happens here.
     */
    @Element(required = false)
    public String vcBeginTime;
    @Element(required = false)
    public String vcEndTime;
    @Element(required = false)
    public String vcIfParttime;
    @Element(required = false)
    public String vcIfManageLeader;
    @Element(required = false)
    public String vcCity;
    @Element(required = false)
    public String vcCountry;
    /**
     * Currency code and pay frequency are held apart from the amount in nMonthlyPay, so reading
     * the pay correctly needs all three.
     */
    @Element(required = false)
    public String vcCurrencyCd;
    @Element(required = false)
    public String vcPayFreqAbbrv;
    /**
     * Also text, so any arithmetic on the pay needs it parsed first.
     */
    @Element(required = false)
    public String nMonthlyPay;
    @Element(required = false)
    public String vcState;
    @Element(required = false)
    public String vcDescrlong;
    @Element(required = false)
    public String vcPhone;
}
