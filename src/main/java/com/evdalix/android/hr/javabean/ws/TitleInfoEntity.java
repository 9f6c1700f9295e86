/*
 * Binds a dtRetu row to a professional title record. All seven fields are optional text, and
 * because the root is strict, an unlisted child element makes parsing fail.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 职称信息实体
 *
 */
@Root(name = "dtRetu")
public class TitleInfoEntity {
	@Element(required=false)public String vcEmployeeID;//	员工ID
	@Element(required=false)public String vcCertificateNo;//	资格证号
	/**
	 * Dates such as this and vcGetTime are raw strings, so treating them as dates needs parsing
	 * first.
	 */
	@Element(required=false)public String vcEFFDT;//	生效日期
	@Element(required=false)public String vcTitle;//	职称
	@Element(required=false)public String vcExamineRecordID;//	考试记录ID
	@Element(required=false)public String vcSignOrgan;//	签发机构
	@Element(required=false)public String vcGetTime;//	获取时间
}
