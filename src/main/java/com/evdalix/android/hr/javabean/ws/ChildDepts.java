/*
 * Gathers the ChildDept elements that sit directly under ChildDepts. ArrayList and ChildDept are
 * both Serializable, so the whole list serializes with it.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ChildDepts")
public class ChildDepts implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 子部门列表
	 */
	@ElementList(required = false, inline = true)
	public ArrayList<ChildDept> childDepts;

}
