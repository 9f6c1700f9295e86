/*
 * Collects the Peaple elements found directly inside DSH_Peaples, with no wrapper element. Both
 * the list and its entries are Serializable.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DSH_Peaples")
public class DSHPeaplesEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 领导列表
	 */
	@ElementList(required = false, inline = true)
	public ArrayList<DSHPeapleEntity> dshPeaples;

}
