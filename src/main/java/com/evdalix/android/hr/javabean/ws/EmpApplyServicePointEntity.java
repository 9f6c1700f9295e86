/*
 * Maps a dtRetu element describing a service point: its ID, name, address, contact name and
 * contact phone. It also holds two company identifiers, I_COMPANY_ID and CompanyID, which are read
 * as separate elements. Each field is optional and stays null when absent.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class EmpApplyServicePointEntity {

	/**
	 * Id
	 */
	@Element(required = false)
	public String i_Service_Point_Id;

	/**
	 * name
	 */
	@Element(required = false)
	public String Vc_Service_Point_Name;

	/**
	 * address
	 */
	@Element(required = false)
	public String VC_SERVICE_POINT_ADDRESS;

	/**
	 * i_company_id
	 */
	@Element(required = false)
	public String I_COMPANY_ID;

	/**
	 * CompanyID
	 */
	@Element(required = false)
	public String CompanyID;

	/**
	 * 联系人
	 */
	@Element(required = false)
	public String VC_CONTACT_NAME;

	/**
	 * 联系电话
	 */
	@Element(required = false)
	public String vc_contact_phone;

}
