/*
 * Parses a ReturnData XML reply into HomeFindEntity items.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.HomeFindEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取发现tab下的详细数据
 * 
 */
@Root(name = "ReturnData")
public class GetAllFoundsResponse {

	/**
	 * Items sit directly under ReturnData; absent items leave the list null.
	 */
	@ElementList(inline = true, required = false)
	public List<HomeFindEntity> entityList;
}
