/*
 * Maps a DeptInfo element into a department's identifiers and headcount figures, with nested
 * objects for sex, education, post, senior staff, leaders and child departments. strict = false
 * makes the reader skip elements that have no matching field instead of failing. Every field is
 * optional, so a missing one stays null.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DeptInfo", strict = false)
public class CompanyReusmeDetailEntity implements Serializable {

	/**
	 * A fixed version number for Java serialization. Changing it makes instances serialized
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 部门编号
	 */
	@Element(required = false)
	public String DEPTID;

	/**
	 * 描述
	 */
	@Element(required = false)
	public String DESCR;

	/**
	 * 简称
	 */
	@Element(required = false)
	public String DESCRSHORT;

	/**
	 * 业务单元
	 */
	@Element(required = false)
	public String SETID;

	/**
	 * 简称描述
	 */
	@Element(required = false)
	public String XLATSHORTNAME;

	/**
	 * 部门类型
	 */
	@Element(required = false)
	public String HNA_COMPANY_TYPE;

	/**
	 * 生效日期
	 */
	@Element(required = false)
	public String EFFDT;

	/**
	 * 公司编号
	 */
	@Element(required = false)
	public String COMPANY;

	/**
	 * 总人数
	 */
	@Element(required = false)
	public String All_Num;

	/**
	 * 同比
	 */
	@Element(required = false)
	public String All_Num_LW;

	/**
	 * 性别
	 */
	@Element(required = false)
	public SexNumEntity Sex_Num;

	/**
	 * 平均年龄
	 */
	@Element(required = false)
	public String AvgAge;

	/**
	 * 学历
	 */
	@Element(required = false)
	public EducNumEntity Educ_Num;

	/**
	 * 岗位
	 */
	@Element(required = false)
	public ManageNumEntity Manage_Num;

	/**
	 * 高管
	 */
	@Element(required = false)
	public GSPeaplesEntity GS_Peaples;

	/**
	 * 领导
	 */
	@Element(required = false)
	public DSHPeaplesEntity DSH_Peaples;

	/**
	 * 子部门
	 */
	@Element(required = false)
	public ChildDepts ChildDepts;

}
