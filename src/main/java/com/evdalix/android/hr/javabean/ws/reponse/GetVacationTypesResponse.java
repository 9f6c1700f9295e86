/*
 * Maps a NewDataSet reply onto VacationTypesEntity rows listed inline under the root element; with
 * no rows in the reply the field stays null.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.VacationTypesEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetVacationTypesResponse {

	@ElementList(required = false, inline = true)
	public List<VacationTypesEntity> entityList;
}
