package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 工资--最小年月实体
 */
@Root(name = "dtRetu")
public class PayMinYearEntity {
	/**
	 * 工资最小年份
	 */
	@Element(required=false)public int vcMinYear;
}
