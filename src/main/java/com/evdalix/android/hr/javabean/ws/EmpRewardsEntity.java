/*
 * Holds one reward or penalty record from a dtRetu element; Simple XML fills each field from the
 * child element named like the field.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 奖惩记录javabean
 * 
 */

@Root(name = "dtRetu")
public class EmpRewardsEntity {
	@Element(required=false)
	public String vcEmployeeID;
	@Element(required=false)
	public String EmployeeName;
	@Element(required=false)
	public String vcDispatchFileNo;//OA流水号
	@Element(required=false)
	public String vcDispatchDate;//生效日期
	@Element(required=false)
	public String cType;//奖惩类型
	/**
	 * The amount arrives as text, so callers must parse it before doing arithmetic.
	 */
	@Element(required=false)
	public String nCost;//变动金额
	@Element(required=false)
	public String tReason;//奖惩原因
	@Element(required=false)
	public String vcName;//制单人

}
