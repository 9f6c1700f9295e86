package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 专业资格信息实体
 *
 */
@Root(name = "dtRetu")
public class ProfessionalQualificationEntity {
	/**
	 * The root is strict, so any dtRetu element without a matching field fails the read. All dates
	 * here stay plain strings.
	 */
	@Element(required=false)	public String vcEmployeeID	;//EmployeeID员工ID
	@Element(required=false)	public String vcEFFDT;//	EFFDT	生效日期
	@Element(required=false)	public String vcExamineRecordID;//	ExamineRecordID	考试记录ID
	@Element(required=false)	public String vcProfessionalQualification;//	ProfessionalQualification	专业资格
	@Element(required=false)	public String vcGetTime;//	GetTime	获取时间
	@Element(required=false)	public String vcCertificationLevel;//	CertificationLevel	证书级别
	@Element(required=false)	public String vcExpireTime;//	ExpireTime	过期时间
	@Element(required=false)	public String vcSignOrgan;//	SignOrgan	签发机构
}
