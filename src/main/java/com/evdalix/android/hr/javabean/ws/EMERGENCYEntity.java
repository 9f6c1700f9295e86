/*
 * Maps a dtRetu element into eight optional strings tied to vcEmployeeID: the company name and the
 * E-prefixed relationship, flag, name, phone, postal and address values. Any absent element leaves
 * its field null.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class EMERGENCYEntity {

	@Element(required = false)
	public String vcEmployeeID;

	@Element(required = false)
	public String vcCompanyName;

	@Element(required = false)
	public String vcERELATIONSHIP;

	@Element(required = false)
	public String vcEFLAG;

	@Element(required = false)
	public String vcENAME;

	@Element(required = false)
	public String vcEPHONE;

	@Element(required = false)
	public String vcEPOSTAL;

	@Element(required = false)
	public String vcEADDRESS;

}
