/*
 * Collects the DATA entries found directly under a WAIT_LISTS element, bound inline as the same
 * KpiScoreSubItem type used for NON_LISTS.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WAIT_LISTS")
public class KpiScoreSubDTJEntity {
    @ElementList(required = false, inline = true)
    public List<KpiScoreSubItem> dtjItems;
}
