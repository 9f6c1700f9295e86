/*
 * Parses a NewDataSet reply into EmpByConditionsEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpByConditionsEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 查询员工,获取多个员工的ID，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpByConditionsResponse {

	/**
	 * Rows sit directly beneath NewDataSet; a reply without rows leaves this field null.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpByConditionsEntity> entityList;
}
