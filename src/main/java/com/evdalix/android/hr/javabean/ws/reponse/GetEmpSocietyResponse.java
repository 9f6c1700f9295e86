/*
 * Parses a NewDataSet reply into EmpSocietyEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpSocietyEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工社会关系，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpSocietyResponse {
	
	/**
	 * Rows sit directly under NewDataSet with no wrapper; null if none are present.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpSocietyEntity> entityList;
}
