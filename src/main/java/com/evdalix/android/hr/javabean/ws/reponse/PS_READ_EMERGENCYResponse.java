/*
 * Deserializes a NewDataSet reply into EMERGENCYEntity rows listed directly under the root
 * element; the list is null when the reply carries none.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EMERGENCYEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class PS_READ_EMERGENCYResponse {

	@ElementList(required = false, inline = true)
	public List<EMERGENCYEntity> entityList;


}
