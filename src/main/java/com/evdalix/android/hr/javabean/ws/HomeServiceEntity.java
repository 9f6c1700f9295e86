/*
 * Holds one pushed notice read from a NoticeInfo element, plus a selection flag kept only in
 * memory.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NoticeInfo")
public class HomeServiceEntity{
	/**
	 * The notice fields keep the reply's upper-case names; flags such as I_STATE arrive as text,
	 * not numbers.
	 */
	@Element(required = false)
	public String VC_NOTEID;
	@Element(required = false)
	public String I_NOTICE_ID;
	@Element(required = false)
	public String D_BEGINTIME;
	@Element(required = false)
	public String D_ENDTIME;
	@Element(required = false)
	public String I_STATE;
	@Element(required = false)
	public String I_FLAG;
	@Element(required = false)
	public String I_ISOVER;
	@Element(required = false)
	public String VC_NOTICE_SUB;
	@Element(required = false)
	public String VC_NOTICE_CON;
	@Element(required = false)
	public String VC_PUSHMAN;
	@Element(required = false)
	public String VC_PARAMETER;
	@Element(required = false)
	public String D_PUSHTIME;
	@Element(required = false)
	public String VC_REMARK;
	@Element(required = false)
	public String I_DEL_FLAG;
	@Element(required = false)
	public String I_CollectState;
	/**
	 * Not annotated, so Simple XML never fills it; it starts false for every parsed notice and
	 * holds selection state only.
	 */
	public	 boolean isSelect = false;
}
