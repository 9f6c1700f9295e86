/*
 * Binds a NewDataSet reply whose OutGroupEntity rows sit directly under the root with no wrapper
 * element; absent rows leave the list null.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.OutGroupEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetOutGroupResponse {

	@ElementList(inline = true, required = false)
	public List<OutGroupEntity> entityList;

}
