/*
 * Maps a NewDataSet reply onto TitleInfoEntity rows listed inline under the root element; the list
 * remains null when none appear in it.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.TitleInfoEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetTitleInfoResponse {
	@ElementList(required = false, inline = true)
	public List<TitleInfoEntity> entityList;
}
