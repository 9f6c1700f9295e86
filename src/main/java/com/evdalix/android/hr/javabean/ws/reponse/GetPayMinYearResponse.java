/*
 * Reads a NewDataSet reply into PayMinYearEntity rows listed inline; strict=false lets elements
 * not mapped here pass, while the list itself is required.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.PayMinYearEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet", strict = false)
public class GetPayMinYearResponse {
	@ElementList(inline = true)
	public List<PayMinYearEntity> entityList;
}
