/*
 * Deserializes a NewDataSet reply into VoteResultEntity rows found directly under the root
 * element; the list is null when the reply has none.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.VoteResultEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetVoteResultResponse {

	@ElementList(inline = true, required = false)
	public List<VoteResultEntity> entityList;

}
