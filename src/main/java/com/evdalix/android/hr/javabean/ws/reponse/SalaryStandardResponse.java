/*
 * Reads a ReturnData root into an ArrayList of SalaryStandardEntity entries written inline beneath
 * it; the field is left null if there are none.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.SalaryStandardEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ReturnData")
public class SalaryStandardResponse {
	@ElementList(required = false, inline = true)
	public ArrayList<SalaryStandardEntity> entityList;
}
