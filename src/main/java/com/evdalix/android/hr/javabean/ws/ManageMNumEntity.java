/*
 * Binds one Manage_M_Num element: a label, a count and a percentage, each kept as the element's
 * raw text rather than as a number.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Manage_M_Num")
public class ManageMNumEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 名称
	 */
	@Element(required = false)
	public String Txt;

	/**
	 * 个数 
	 */
	@Element(required = false)
	public String Num;
	/**
	 * 百分比
	 */
	@Element(required = false)
	public String Percent;
}
