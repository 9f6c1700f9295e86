/*
 * Holds one employee match read from a dtRetu element; strict = false lets unknown child elements
 * be skipped rather than fail the read.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu",strict = false)
public class EmployeeByNameEntity {

	/**
	 * This one annotation applies to each of the seven fields declared on the next line.
	 */
	@Element(required=false)
	public String vcEmployeeID, OrganFullName,OrganShortName,EmployeeName, vcPostName,cFlag,vcAccount;

}
