/*
 * One Sex_T_Num row, with a label, its head count and two share values, all kept as text. The root
 * is strict, so an unexpected child fails parsing.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 明细数实体
 *
 */
@Root(name = "Sex_T_Num")
public class SexTNumEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@Element(required=false)
	public String Txt;//	婚姻状态
	@Element(required=false)
	public String Num;//	这个状态的人数
	@Element(required=false)
	public String Percent;//	占总数百分比
	@Element(required=false)
	public String Ratio;//	占总数的百分比
}
