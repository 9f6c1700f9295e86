/*
 * Binds a NewDataSet reply to ProfessionalQualificationEntity rows sitting directly under the root
 * element, with no wrapper; missing rows leave the field null.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.ProfessionalQualificationEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class GetProfessionalQualificationResponse {

	@ElementList(required = false, inline = true)
	public List<ProfessionalQualificationEntity> entityList;

}
