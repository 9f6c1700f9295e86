/*
 * Parses a NewDataSet reply into EmpPactEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpPactEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工个人，合同信息，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpPactResponse {

	/**
	 * Inline list; it remains null when the reply has no rows.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpPactEntity> entityList;
}
