/*
 * Binds one DATALIST element describing a scoring group: several optional text fields plus a
 * nested DATAS element whose members are held by KpiListMembers.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DATALIST")
public class KpiScoreGroupEntity {
    @Element(required = false)
    public String MemberList;
    /**
     * Count is kept as the raw text of its element and is not parsed as a number here.
     */
    @Element(required = false)
    public String Count;
    @Element(required = false)
    public String DATALIST_PERD;
    @Element(required = false)
    public String DATALIST_TITLE;
    @Element(required = false)
    public String EP_TYPE;
    @Element(required = false)
    public String EP_DIS_TYPE;
    @Element(required = false)
    public String EP_DIS_TYPE_DESCR;
    /**
     * Stays null when the DATALIST has no DATAS child, so the member list is reached only through
     * a possibly null wrapper.
     */
    @Element(required = false)
    public KpiListMembers DATAS;
}
