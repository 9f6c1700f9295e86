/*
 * Holds the five string parameters of the PS_EDIT_EMERGENCY call, which Simple XML writes as child
 * elements of a Parameter root.
 */
package com.evdalix.android.hr.javabean.ws.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Parameter")
public class PS_EDIT_EMERGENCYRequest {
    @Element
    public String vcOPERATION;
    @Element
    public String vcEOLDNAME;
    @Element
    public String vcENAME;
    @Element
    public String vcEmployeeID;
    @Element
    public String vcEPHONE;
}
