/*
 * Parses a NewDataSet reply that lists AvailVacationDaysEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.AvailVacationDaysEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工休假标准集合返回
 * 
 */
@Root(name = "NewDataSet")
public class GetAvailVacationDaysResponse {

	/**
	 * Rows are read straight under the root; a reply with zero rows leaves this null.
	 */
	@ElementList(inline = true, required = false)
	public List<AvailVacationDaysEntity> entityList;
}
