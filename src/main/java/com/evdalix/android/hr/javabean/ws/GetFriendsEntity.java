/*
 * Holds one colleague entry from an Employee element, including birthday data; RangeBirthdayDays
 * comes filled in by the reply and is not derived from Birthday here.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Employee")
public class GetFriendsEntity {

	@Element(required=false)
	public String UserName;//用户名

	@Element(required=false)
	public String UserAccount;//工号

	@Element(required=false)
	public String Company;//归属公司

	@Element(required=false)
	public String Department;//部门

	@Element(required=false)
	public String Birthday;//生日

	@Element(required=false)
	public String RangeBirthdayDays;//距离生日

	@Element(required=false)
	public String UserID;//用户ID

}
