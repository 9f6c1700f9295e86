/*
 * Parses a NewDataSet reply into EmpApplyDetailDataEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpApplyDetailDataEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工异动，查询员工申请详细信息，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpApplyDetailDataResponse {
	
	/**
	 * Rows are direct children of the root; when no rows are present this is null, not an empty
	 * list.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpApplyDetailDataEntity> entityList;
}
