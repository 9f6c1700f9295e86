/*
 * Parses a NewDataSet reply into EmpForeignLevelEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.EmpForeignLevelEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 语言能力,接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetEmpForeignLevelResponse {

	/**
	 * Inline rows directly under NewDataSet; the field is null if no rows arrive.
	 */
	@ElementList(inline = true, required = false)
	public List<EmpForeignLevelEntity> entityList;
}
