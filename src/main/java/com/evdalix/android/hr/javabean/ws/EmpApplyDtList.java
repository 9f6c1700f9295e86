/*
 * Reads the sub elements that sit directly inside dtlist into a list of EmpApplySubEntity
 * repair-order entries.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "dtlist")
public class EmpApplyDtList implements Serializable {

	/**
	 * 申请单对应维修单列表
	 */
	@ElementList(required = false, inline = true)
	public ArrayList<EmpApplySubEntity> entityList;

}
