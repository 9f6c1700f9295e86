/*
 * Parses a NewDataSet reply into AssessmentFileEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.AssessmentFileEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 文化价值观测评列表实体类
 * 
 */
@Root(name = "NewDataSet")
public class GetAssessmentListResponse {

	/**
	 * Declared as ArrayList; rows are inline, and the field is null when the reply carries none.
	 */
	@ElementList(inline = true, required = false)
	public ArrayList<AssessmentFileEntity> entityList;
}
