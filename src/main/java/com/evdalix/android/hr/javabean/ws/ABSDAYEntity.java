package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 我的休假
 * 
 */
@Root(name = "dtRetu")
public class ABSDAYEntity {

	/**
	 * 员工编号
	 */
	@Element(required = false)
	public String EMPLID;

	/**
	 * 年度
	 */
	@Element(required = false)
	public String YEAR;

	/**
	 * 总天数
	 */
	@Element(required = false)
	public int TOTALDAYS;

	/**
	 * 剩余
	 */
	@Element(required = false)
	public int RESTDAYS;

	/**
	 * 年假
	 */
	@Element(required = false)
	public int LEGALDAYS;

	/**
	 * 调休
	 */
	@Element(required = false)
	public int COMPDAYS;

	/**
	 * 已休
	 */
	@Element(required = false)
	public int TAKDAYS;

}
