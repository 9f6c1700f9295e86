/*
 * Maps a ResultInfos root onto FreeTicketsEntity items listed directly inside it, with no wrapper
 * element; without items the list stays null.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.FreeTicketsEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ResultInfos")
public class GetTicketsResponse {

	@ElementList(inline = true, required = false)
	public List<FreeTicketsEntity> entityList;

}
