/*
 * Maps a NewDataSet reply onto ReportEntity rows inline under the root, the same shape as
 * GetReportsToEmployeeResponse; no rows leaves it null.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.ReportEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetReportsToResponse {

	@ElementList(inline = true, required = false)
	public List<ReportEntity> entityList;

}
