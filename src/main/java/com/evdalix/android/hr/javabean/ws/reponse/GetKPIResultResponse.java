/*
 * Parses a NewDataSet reply into KPIResultEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.KPIResultEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 返回的绩效考核结果实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetKPIResultResponse {
	/**
	 * Inline list directly under NewDataSet; the field is null when the reply is empty.
	 */
	@ElementList(inline = true, required = false)
	public List<KPIResultEntity> entityList;
}
