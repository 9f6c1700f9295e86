/*
 * Parses a NewDataSet reply into EmpPostRecordEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpPostRecordEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工个人，岗位任职历史信息，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpPostRecordResponse {

	/**
	 * Rows are direct children of the root; a reply with no rows leaves this null.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpPostRecordEntity> entityList;
}
