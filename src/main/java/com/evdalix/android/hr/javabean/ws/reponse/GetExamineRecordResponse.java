/*
 * Parses a NewDataSet reply into ExamineRecordEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.ExamineRecordEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工直接考核，接口返回数据实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetExamineRecordResponse {

	/**
	 * Rows are direct children of NewDataSet; the field is null if none arrive.
	 */
	@ElementList(inline = true, required = false)
	public List<ExamineRecordEntity> entityList;
}
