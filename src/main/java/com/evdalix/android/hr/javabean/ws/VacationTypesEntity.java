/*
 * Binds a dtRetu row to a leave type key and its label. Both elements are required.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 休假类型实体
 *
 */
@Root(name = "dtRetu",strict=false)
public class VacationTypesEntity {
	@Element
	public String VacType;//	休假类型标识
	@Element
	public String VacValue;//	休假类型
}
