/*
 * Maps a dtRetu element into eight optional strings for one EMPLID: START_DT, END_DT, HNA_STATUS,
 * ENDING_TITLE, HNA_HNAWORK_EXPER, EMPLOYER and HNA_TENURE. Each field binds to the XML element
 * with its exact name, so renaming a field changes which element it reads.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class EmpDangQunEntity {

	/**
	 * 起始日期
	 */
	@Element(required = false)
	public String START_DT;

	/**
	 * 终止日期
	 */
	@Element(required = false)
	public String END_DT;

	/**
	 * 政治面貌
	 */
	@Element(required = false)
	public String HNA_STATUS;

	/**
	 * 入党日期
	 */
	@Element(required = false)
	public String ENDING_TITLE;

	/**
	 * 工龄或入党年限
	 */
	@Element(required = false)
	public String HNA_HNAWORK_EXPER;

	/**
	 * 入党单位
	 */
	@Element(required = false)
	public String EMPLOYER;

	/**
	 * 工作职责
	 */
	@Element(required = false)
	public String HNA_TENURE;

	/**
	 * 用户编号
	 */
	@Element(required = false)
	public String EMPLID;

}
