/*
 * Reads a NewDataSet reply into DocDataEntity rows written inline under the root element; the
 * field is left null if the reply holds none.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.DocDataEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class SubmitDocDataResponse {

	@ElementList(inline = true, required = false)
	public List<DocDataEntity> entityList;
}
