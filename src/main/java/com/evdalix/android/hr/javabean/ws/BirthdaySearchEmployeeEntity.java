/*
 * Maps one Colleague element from a birthday search into plain string fields, including three
 * phone numbers and an AttentStatus value. Every element is optional, so a missing child leaves
 * its field null and callers must check it before use.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 生日查询列表项
 * 
 */
@Root(name = "Colleague")
public class BirthdaySearchEmployeeEntity {

	@Element(required = false)
	public String ID;

	@Element(required = false)
	public String Name;

	@Element(required = false)
	public String Account;

	@Element(required = false)
	public String Department;

	@Element(required = false)
	public String Job;

	@Element(required = false)
	public String Company;

	@Element(required = false)
	public String HeadImage;

	@Element(required = false)
	public String MobilePhone;

	@Element(required = false)
	public String ShortPhone;

	@Element(required = false)
	public String Telephone;

	@Element(required = false)
	public String AttentStatus;

}
