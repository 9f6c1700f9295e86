/*
 * Wraps a DATAS element whose DATA children are bound straight into one list, with no wrapper
 * element between them.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DATAS")
public class KpiListMembers {
    @ElementList(required = false, inline = true)
    public List<KpiListMemberItem> memberEntities;
}
