/*
 * Holds one reward or penalty row read from a dtRetu element; it shares several element names with
 * EmpRewardsEntity and adds operator and organisation IDs.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 个人业绩及信用javabean
 * 
 */

@Root(name = "dtRetu")
public class IntegirtyRewardItemEntity {

	/**
	 * The element name is lower case, so the XML must spell it exactly irpid for this field to be
	 * filled.
	 */
	@Element(required=false)
	public String irpid;

	@Element(required=false)
	public String vcEmployeeID;

	@Element(required=false)
	public String vcDispatchFileNo;

	@Element(required=false)
	public String vcDispatchDate;

	@Element(required=false)
	public String cType;

	@Element(required=false)
	public String vcName;
	
	@Element(required=false)
	public String tReason; //奖惩原因
	
	@Element(required=false)
	public String nCost; //变动金额
	@Element(required=false)
	public String dOperatorDate;//制单日期
	@Element(required=false)
	public String vcOperatorID;//制单人
	
	@Element(required=false)
	public String vcDispatchOrganID;//单位ID
	
	@Element(required=false)
	public String vcOrganID;//配置ID

}
