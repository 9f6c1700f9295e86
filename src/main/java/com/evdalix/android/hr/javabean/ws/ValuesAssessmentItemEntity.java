package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 价值观测评，所属子项实体
 * 
 */
@Root(name = "row")
public class ValuesAssessmentItemEntity {

	// 自定义子项目编号
	@Element(required = false)
	public String JPM_CAT_ITEM_ID;

	// 子项目说明
	@Element(required = false)
	public String EFFDT;

	// 说明
	@Element(required = false)
	public String DESCR;

	// 说明100
	@Element(required = false)
	public String DESCR100;

	// 员工编号
	@Element(required = false)
	public String EMPLID;
}
