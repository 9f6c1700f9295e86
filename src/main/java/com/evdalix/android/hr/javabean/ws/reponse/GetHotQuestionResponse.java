/*
 * Parses a NewDataSet reply into HotQuestionEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.HotQuestionEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工自助服务，热点问题，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetHotQuestionResponse {
	
	/**
	 * Inline rows under the root; this stays null when the reply lists no rows.
	 */
	@ElementList(inline = true, required = false)
	public List<HotQuestionEntity> entityList;
}
