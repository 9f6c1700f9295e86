/*
 * Maps one sub element of dtlist into a repair order's number, status value, status remark and
 * item name. Being Serializable lets EmpApplyDtList serialize it.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sub")
public class EmpApplySubEntity implements Serializable {

	/**
	 * 维修单号
	 */
	@Element(required = false)
	public String itemnum;

	/**
	 * 状态值
	 */
	@Element(required = false)
	public String itemstatus;

	/**
	 * 状态描述
	 */
	@Element(required = false)
	public String itemremark;
	
	/**
	 * 申请单名称
	 */
	@Element(required = false)
	public String itemname;

}
