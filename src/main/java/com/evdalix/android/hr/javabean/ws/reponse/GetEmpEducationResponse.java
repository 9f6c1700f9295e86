/*
 * Parses a NewDataSet reply into EmpEducationEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpEducationEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工教育信息,接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpEducationResponse {

	/**
	 * Rows appear unwrapped under the root; this stays null when there are none.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpEducationEntity> entityList;
}
