/*
 * Reads a NewDataSet reply into an ArrayList of ValuesAssessmentItemEntity rows written inline
 * under the root; the list is null when none are present.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.ValuesAssessmentItemEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class ValuesAssessmentResponse {
	@ElementList(required = false, inline = true)
	public ArrayList<ValuesAssessmentItemEntity> entityList;
}
