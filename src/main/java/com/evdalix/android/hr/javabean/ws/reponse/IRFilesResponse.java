/*
 * Deserializes a NewDataSet reply into an ArrayList of IRFilesEntity rows placed inline under the
 * root; it is null when no rows come back.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.IRFilesEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class IRFilesResponse {
	@ElementList(required = false, inline = true)
	public ArrayList<IRFilesEntity> entityList;
}
