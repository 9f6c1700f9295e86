/*
 * Reads a NewDataSet reply into PayDetailEntity rows placed directly under the root element; with
 * no rows at all, the field remains null.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.PayDetailEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetPayDetailResponse {
	@ElementList(required = false, inline = true)
	public List<PayDetailEntity> entityList;
}
