/*
 * Binds a NewDataSet reply to RelationTypesEntity rows written directly beneath the root element;
 * a reply with no rows gives a null list.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.RelationTypesEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetRelationTypesResponse {

	@ElementList(required = false, inline = true)
	public List<RelationTypesEntity> entityList;

}
