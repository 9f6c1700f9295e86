package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 外语水平
 */
@Root(name = "dtRetu")
public class EmpForeignLevelEntity {
	/**
	 * 系统主键
	 */
	@Element(required = false)
	public String iForeignRecordID;

	/**
	 * 用户编号
	 */
	@Element(required = false)
	public String vcEmployeeID;

	/**
	 * 外语系别
	 */
	@Element(required = false)
	public String vcphylum;

	/**
	 * 外语水平
	 */
	@Element(required = false)
	public String vcCertificate;

	/**
	 * 成绩
	 */
	@Element(required = false)
	public String dForeScore;

	/**
	 * 年限（年月日）
	 */
	@Element(required = false)
	public String vcAwardDate;

	/**
	 * 是否有效
	 */
	@Element(required = false)
	public String cFlag;

}
