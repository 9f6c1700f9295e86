/*
 * Parses a NewDataSet reply into EmployeeAddressEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmployeeAddressEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工个人信息地址地图,接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmployeeAddressResponse {

	/**
	 * Rows appear directly beneath the root; no rows leaves this field null.
	 */
	@ElementList(inline = true, required = false)
	public List<EmployeeAddressEntity> entityList;
}
