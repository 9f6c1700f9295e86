package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 教育经历
 */
@Root(name = "dtRetu")
public class EmpEducationEntity {
	/**
	 * 系统主键
	 */
	@Element(required = false)
	public String iEducationRecordID;

	/**
	 * 用户编号
	 */
	@Element(required = false)
	public String vcEmployeeID;

	/**
	 * 开始时间
	 */
	@Element(required = false)
	public String vcBeginTime;

	/**
	 * 结束时间
	 */
	@Element(required = false)
	public String vcEndTime;

	/**
	 * 院校名称
	 */
	@Element(required = false)
	public String vcSchoolName;

	/**
	 * 专业
	 */
	@Element(required = false)
	public String vcSpeciality;

	/**
	 * 学历名称
	 */
	@Element(required = false)
	public String vcDegree;

	/**
	 * 学历级别
	 */
	@Element(required = false)
	public String vcEduLevel;

	/**
	 * 是否最高学历
	 */
	@Element(required = false)
	public String cTipTopDegree;

	/**
	 * 是否最高学历
	 */
	@Element(required = false)
	public String cTipTopEduLevel;

	/**
	 * 是否有效
	 */
	@Element(required = false)
	public String cType;

	/**
	 * 发证机构
	 */
	@Element(required = false)
	public String vcDegreeAwardOrgan;

	/**
	 * 发证日期
	 */
	@Element(required = false)
	public String vcDegreeAwardDate;

}
