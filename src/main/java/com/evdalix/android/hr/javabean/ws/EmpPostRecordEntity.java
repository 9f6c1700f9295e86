/*
 * Holds one job-post record read from a web-service reply; Simple XML fills each public string
 * from the child element with the same name under a dtRetu element.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class EmpPostRecordEntity {
	/**
	 * Every field here is optional, so a missing element leaves that field null instead of failing
	 * the read.
	 */
	@Element(required=false)
	public String vcCompanyName;    //单位名称
	@Element(required=false)
	public String vcPeriod;        //任职期限
	@Element(required=false)
	public String vcIfSideLine;		//是否兼职
	@Element(required=false)
	public String vcPositonName;	//工作职务
	@Element(required=false)
	public String vcManageLevel;    //管理级别
	@Element(required=false)
	public String vcState;			//工作状态
	@Element(required=false)
	public String vcOANO;           //OA流水号
}
