/*
 * Parses a NewDataSet reply into KPIHistoryEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.KPIHistoryEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 绩效考核历史记录实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetKPIHistoryResponse {
	/**
	 * Rows appear unwrapped under the root; no rows leaves this null.
	 */
	@ElementList(inline = true, required = false)
	public List<KPIHistoryEntity> entityList;
}
