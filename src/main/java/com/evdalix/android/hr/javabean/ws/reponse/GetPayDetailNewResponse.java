/*
 * Reads a NewDataSet reply into PayDetailNewEntity rows listed straight under the root element;
 * the list stays null when none arrive.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetPayDetailNewResponse {

	@ElementList(required = false, inline = true)
	public List<PayDetailNewEntity> entityList;

}
