/*
 * Parses a NewDataSet reply into EmployeeByNameEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmployeeByNameEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 按英文名或中文名查询人员，接口返回实体数据集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmployeeByNameResponse {

	/**
	 * Inline rows with no wrapper element; null when the search returns none.
	 */
	@ElementList(inline = true, required = false)
	public List<EmployeeByNameEntity> entityList;
}
