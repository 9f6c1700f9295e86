/*
 * Binds a dtRetu row to one training record holding course, place, dates, type and certificate
 * details. Every field is optional text that stays null when absent, and because the root is
 * strict, an unlisted child makes parsing fail.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 培训经历实体
 *
 */
@Root(name = "dtRetu")
public class TrainExperienceEntity {
	@Element(required=false)	public String vcEmployeeID	;//员工ID
	@Element(required=false)	public String vcTrainExperienceID;//培训经历ID
	/**
	 * vcEFFDT, vcStartTime and vcEndTime are raw strings, so comparing them as dates needs parsing
	 * first.
	 */
	@Element(required=false)	public String vcEFFDT;//	EFFDT	生效日期
	@Element(required=false)	public String vcTrainCourse;//	培训课程
	@Element(required=false)	public String vcTrainPlace;//	培训地点
	@Element(required=false)	public String vcStartTime;//	开始时间
	@Element(required=false)	public String vcEndTime;//	结束时间
	@Element(required=false)	public String vcType;//	类型
	@Element(required=false)	public String vcDetail;//	明细
	@Element(required=false)	public String vcCertificateFlag;//	证书标志(境内行厂校/境外行厂校)
	@Element(required=false)	public String vcEntryFlag;//	录入阶段
	@Element(required=false)	public String vcModality;//	培训内外形式
	@Element(required=false)	public String vcCertificateName;//	证书名称
	@Element(required=false)	public String vcServiceLife;//	服务年限
}
