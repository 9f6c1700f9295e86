/*
 * Holds the parameters of an available-vacation-days query under a Parameters root; every field is
 * optional, so Simple XML omits any field left null.
 */
package com.evdalix.android.hr.javabean.ws.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Parameters")
public class GetAvailVacationDaysRequest {
    @Element(required = false)
    public String EmployeeID;
    @Element(required = false)
    public String StartDate;
    @Element(required = false)
    public String EndDate;
    @Element(required = false)
    public String Name;
}
