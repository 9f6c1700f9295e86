/*
 * Parses a ResultInfos XML reply into GetFlightsEntity items.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.GetFlightsEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取航班湾区数据实体集合
 * 
 */
@Root(name = "ResultInfos")
public class GetFlightsResponse {

	/**
	 * Items sit directly under ResultInfos; a reply without items leaves this null.
	 */
	@ElementList(inline = true, required = false)
	public ArrayList<GetFlightsEntity> entityList;
}
