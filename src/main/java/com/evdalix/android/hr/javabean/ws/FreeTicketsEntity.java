/*
 * Holds a user's free-ticket quota read from a ResultInfo root element; the counts and the
 * discount arrive as strings and must be parsed before any arithmetic.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ResultInfo")
public class FreeTicketsEntity {

	@Element(required=false)
	public String userNo;//用户No

	@Element(required=false)
	public String userNum;//用户编号

	@Element(required=false)
	public String ticketYear;//年份

	@Element(required=false)
	public String endDate;//截至时间

	@Element(required=false)
	public String discount;//折扣率


	@Element(required=false)
	public String segmentNum;//已用张数

	@Element(required=false)
	public String canUseNum;//可用张数

}
