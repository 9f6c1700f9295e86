/*
 * Parses a NewDataSet reply into EmpApplyServicePointEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpApplyServicePointEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取上班考勤地点，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpApplyServicePointResponse {

	/**
	 * Inline list with no wrapper element; null when the reply lists no rows.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpApplyServicePointEntity> entityList;
}
