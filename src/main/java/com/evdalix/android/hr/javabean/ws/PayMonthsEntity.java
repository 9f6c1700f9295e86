/*
 * Binds one MonthSalary element to a month label and two net-pay amounts held as text, skipping
 * any unknown child elements.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 工资月份实体
 */
@Root(name = "MonthSalary",strict=false)
public class PayMonthsEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	@Element(required=false)
	public String vcMonth;//月份
	/**
	 * These stay null when absent, unlike the float fields of the payslip entity.
	 */
	@Element(required=false)
	public String HNA_WA_AMT139;//实发项
	@Element(required=false)
	public String HNA_WA_AMT140;//实发项

}
