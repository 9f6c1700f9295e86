/*
 * Binds a NewDataSet reply to RelationIdentifyEntity rows written directly beneath the root
 * element; the list is null if the reply carries none.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.RelationIdentifyEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetRelationIdentifyResponse {

	@ElementList(required = false, inline = true)
	public List<RelationIdentifyEntity> entityList;

}
