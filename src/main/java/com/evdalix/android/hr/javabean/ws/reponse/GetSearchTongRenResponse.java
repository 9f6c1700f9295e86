/*
 * Maps a NewDataSet reply onto SearchTongRenEntity rows inline under the root, held as an
 * ArrayList that stays null when no rows arrive.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.SearchTongRenEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetSearchTongRenResponse {
	@ElementList(required = false, inline = true)
	public ArrayList<SearchTongRenEntity> entityList;
}
