/*
 * Maps a DeptInfo element into a department's set ID, ID, name, level, parent ID and child count,
 * all kept as strings, so any counting needs parsing first. strict = false skips unknown elements,
 * and absent ones leave fields null.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DeptInfo", strict = false)
public class CompanyReusmeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 业务单元
	 */
	@Element(required = false)
	public String SETID;

	/**
	 * 部门编号
	 */
	@Element(required = false)
	public String I_DEPTID;

	/**
	 * 部门名称
	 */
	@Element(required = false)
	public String DESCR;

	/**
	 * 部门下级数量
	 */
	@Element(required = false)
	public String CHILDCOUNT;

	/**
	 * 部门级数
	 */
	@Element(required = false)
	public String VC_LEVEL;

	/**
	 * 上级部门编号
	 */
	@Element(required = false)
	public String I_PARENTID;

	/**
	 * 名称
	 */
	@Element(required = false)
	public String VC_NAME;

}
