/*
 * Parses a NewDataSet reply into KPIAllIndexEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 返回的绩效考核所有考核指标集合
 * 
 */
@Root(name = "NewDataSet")
public class GetKPIAllIndexResponse {
	/**
	 * Inline rows under the root; null when none are present.
	 */
	@ElementList(inline = true, required = false)
	public List<KPIAllIndexEntity> entityList;
}
