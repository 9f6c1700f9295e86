/*
 * Gathers the Educ_L_Num elements placed directly under Educ_Num into one list. Both the list and
 * its entries are Serializable, like the department record that holds them.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Educ_Num")
public class EducNumEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 教育水平列表
	 */
	@ElementList(required = false, inline = true)
	public ArrayList<EducLNumEntity> educLNumList;

}
