/*
 * Maps a dtRetu element into four optional strings, DT_BUSINESS_TYPE, DT_DOC_ID, DT_BUSINESS_ID
 * and DT_DOC_MES. Each is left null when its element is absent.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class DocDataEntity {

	/**
	 * 单据单据编码 单据编号1
	 * <p>
	 */
	@Element(required = false)
	public String DT_BUSINESS_TYPE;

	/**
	 * 单据类型编码 单据类型1
	 */
	@Element(required = false)
	public String DT_DOC_ID;

	/**
	 * 业务流程Id
	 */
	@Element(required = false)
	public String DT_BUSINESS_ID;

	/**
	 * 信息
	 */
	@Element(required = false)
	public String DT_DOC_MES;

}
