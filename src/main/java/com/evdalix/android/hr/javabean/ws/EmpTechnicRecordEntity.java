/*
 * Holds one professional-title record read by Simple XML from a dtRetu element; each field takes
 * the text of the child element with the same name, and dates stay unparsed strings.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 职称记录javabean
 * 
 */

@Root(name = "dtRetu")
public class EmpTechnicRecordEntity {
	@Element(required=false)
	public String iTechnicRecordID;//记录ID
	@Element(required=false)
	public String vcEmployeeID;//员工编号
	@Element(required=false)
	public String vcName;//员工姓名
	/**
	 * Display text paired with the code held in cType.
	 */
	@Element(required=false)
	public String vcTeachTypeDescr;//教育类别(职称名称)
	@Element(required=false)
	public String cType;//教育类别(职称id)
	@Element(required=false)
	public String vcOperatorID;//制单人
	@Element(required=false)
	public String dOperatorDate;//制单日期
	@Element(required=false)
	public String dEffdt;//生效日期
	@Element(required=false)
	public String vcAssessDate;//评定日期
	@Element(required=false)
	public String vcAssessOrgan;//评定机构

}
