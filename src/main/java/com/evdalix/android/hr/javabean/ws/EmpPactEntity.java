package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 合同信息
 */
@Root(name = "dtRetu")
public class EmpPactEntity {
	/**
	 * 用户编号
	 */
	@Element(required = false)
	public String vcEmployeeID;

	/**
	 * 开始时间
	 */
	@Element(required = false)
	public String vcBeginTime;

	/**
	 * 结束时间
	 */
	@Element(required = false)
	public String vcEndTime;

	/**
	 * 合同类型
	 */
	@Element(required = false)
	public String vcType;

	/**
	 * 有效期
	 */
	@Element(required = false)
	public String vcTerm;

	/**
	 * 签订单位
	 */
	@Element(required = false)
	public String SignOrgan;

	/**
	 * 签定次数
	 */
	@Element(required = false)
	public String vcSigDate;

	/**
	 * 是否有效
	 */
	@Element(required = false)
	public String bAvailable;

	/**
	 * 用户名称
	 */
	@Element(required = false)
	public String EmployeeName;

}
