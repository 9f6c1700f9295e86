/*
 * Reads one required Days value from dtRetu. If that element is missing, parsing fails.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class AvailVacationDaysEntity {

    /**
     * 员工可用休假(年假)
     */
    @Element
    public String Days;

}
