/*
 * Parses a NoticeInfos XML reply into HomeServiceEntity items.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.HomeServiceEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工信息集合
 * 
 */
@Root(name = "NoticeInfos")
public class GetAllMessageResponse {

	/**
	 * There is no wrapper element around the items; the list is null when none are sent.
	 */
	@ElementList(inline = true, required = false)
	public List<HomeServiceEntity> entityList;
}
