/*
 * Describes a Vacation element whose six elements are all required, and each starts non-null, two
 * of them as empty strings.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements={
		"PINNM",      //* 休假类型
		"YEARCHAR4",  //* 年度
		"BGNDT",			//* 开始日期
		"ENDDT",			//* 结束日期
		"DESCR200",			//* 备注
		"DESCR254"		//* 备注
})
@Root(name = "Vacation")
public class VacationEntity {
	@Element
	public String PINNM = "<休假类型:AT ANN LEV>";//		        //* 休假类型
	@Element
	public String YEARCHAR4 = "<年度:2014>";//				//* 年度
	@Element
	public String BGNDT = "<开始日期:2014-06-20>";//			//* 开始日期
	@Element
	public String ENDDT = "<结束日期:2014-06-20>";//			//* 结束日期
	@Element
	public String DESCR200 = "";//				//* 原因
	@Element
	public String DESCR254 = "";//			//* 说明
}
