/*
 * Parses a NewDataSet reply into EmpTechnicRecordEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpTechnicRecordEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工个人，资格证书，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpTechnicRecordResponse {

	/**
	 * Inline list under the root; it stays null when the reply holds no rows.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpTechnicRecordEntity> entityList;
}
