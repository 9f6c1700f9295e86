package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 我的休假，及检查病假状态
 * 
 */
@Root(name = "dtRetu")
public class ABSCheckDAYEntity {

	/**
	 * 考勤方案描述
	 */
	@Element(required = false)
	public String PINDESCR;

	/**
	 * 当前状态 0 可以申请，1已超额，2异常
	 */
	@Element(required = false)
	public String END;

	/**
	 * 考勤项目描述
	 */
	@Element(required = false)
	public String PINNM;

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
	 * 生效日期
	 */
	@Element(required = false)
	public String BGNDT;

	/**
	 * 默认赋值
	 */
	@Element(required = false)
	public String HNAABSDAY;

	/**
	 * 已休或已用假天数
	 */
	@Element(required = false)
	public String HNADREALDAY;

}
