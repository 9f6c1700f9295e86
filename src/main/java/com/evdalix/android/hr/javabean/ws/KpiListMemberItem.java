/*
 * Binds one DATA element that lists a member of an appraisal group. Each field stays null when its
 * child element is absent.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DATA")
public class KpiListMemberItem {
    @Element(required = false)
    public String EP_GROUP_NAME;
    @Element(required = false)
    public String EP_APPRAISAL_ID;
    @Element(required = false)
    public String EP_NAME;
    @Element(required = false)
    public String EP_ROLE;
}
