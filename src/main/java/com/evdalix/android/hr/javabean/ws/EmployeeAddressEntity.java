/*
 * Holds one delivery address for an employee, mapped by Simple XML from a dtRetu element whose
 * children must be named exactly as these fields, including their mixed upper and lower case.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class EmployeeAddressEntity {
	@Element(required = false)
	public String i_employee_address_id; // 地址ID

	@Element(required = false)
	public String vc_consignee_name; // 收件人姓名

	@Element(required = false)
	public String vc_employee_address_name; // 地址名称


	@Element(required = false)
	public String vc_employee_address_fullname; // 地址全称

	/**
	 * Only the province carries an ID; the city is given by name alone.
	 */
	@Element(required = false)
	public String VC_PROVINCEID; // 省ID

	@Element(required = false)
	public String VC_PROVINCE; // 省名称

	@Element(required = false)
	public String VC_CITY; // 市名称


	@Element(required = false)
	public String vc_post; // 邮政编码
	
	@Element(required = false)
	public String EmpAccoun;//员工账号


	@Element(required = false)
	public String vc_consignee_phone; // 联系电话

}
