/*
 * Binds a NoticeInfos XML root whose MsgCategoryEntity items sit directly under it, with no
 * wrapper element, so no items leaves the list null.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.MsgCategoryEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NoticeInfos")
public class GetMsgResponse {

	@ElementList(inline = true, required = false)
	public List<MsgCategoryEntity> msgCategoryEntities;

}
