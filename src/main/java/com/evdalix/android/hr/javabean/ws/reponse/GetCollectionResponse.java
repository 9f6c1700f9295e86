/*
 * Parses a CollectInfos XML reply into CollectionEntity items.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.CollectionEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 查询收藏接口返回数据实体集合
 * 
 */
@Root(name = "CollectInfos")
public class GetCollectionResponse {

	/**
	 * Items are unwrapped children of CollectInfos; if none are present this stays null.
	 */
	@ElementList(inline = true, required = false)
	public List<CollectionEntity> entityList;
}
