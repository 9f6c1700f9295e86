/*
 * Holds one air-ticket record from a ResultInfo element, with every field optional and kept as raw
 * text; Serializable lets the whole record be written as one object.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 我的机票javabean
 * 
 */

@Root(name = "ResultInfo")
public class GetFlightsEntity implements Serializable {

	/**
	 * Fixed, so serialized records stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@Element(required=false)
	public String documentYear;//单据年度

	@Element(required=false)
	public String documentNo;//单据编号

	@Element(required=false)
	public String applyNo;//申请单号

	@Element(required=false)
	public String applyTime;//申请日期

	@Element(required=false)
	public String documentStatus;//单据状态

	@Element(required=false)
	public String userNames;//乘机人

	@Element(required=false)
	public String issueTime;//出票日期

	@Element(required=false)
	public String orderNo;//订单号

	@Element(required=false)
	public String validBefore;//有效期至

	@Element(required=false)
	public String ticketTypeName;//票证类型名称

	@Element(required=false)
	public String carrier;//承运公司

	@Element(required=false)
	public String flightNo;//航班号

	@Element(required=false)
	public String book;//舱位

	/**
	 * Discount, price and realPrice are strings, so comparing or summing them needs parsing first.
	 */
	@Element(required=false)
	public String discount;//扣率

	@Element(required=false)
	public String orgCityName;//起飞站

	@Element(required=false)
	public String dstCityName;//到达站

	/**
	 * This and the other dates are kept unparsed, in whatever format the reply uses.
	 */
	@Element(required=false)
	public String flightDate;// 起飞日期

	@Element(required=false)
	public String ticketStatus;//票证状态

	@Element(required=false)
	public String GetTicketType;//取票方式

	@Element(required=false)
	public String price;//金额

	@Element(required=false)
	public String realPrice;//实际扣款金额

}
