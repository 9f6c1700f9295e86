/*
 * Maps one Educ_L_Num element into an education level label, its headcount and its percentage. All
 * three are strings, so callers parse the numbers themselves.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Educ_L_Num")
public class EducLNumEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 教育水平名称
	 */
	@Element(required = false)
	public String Txt;

	/**
	 * 人数
	 */
	@Element(required = false)
	public String Num;

	/**
	 * 百分比
	 */
	@Element(required = false)
	public String Percent;

}
