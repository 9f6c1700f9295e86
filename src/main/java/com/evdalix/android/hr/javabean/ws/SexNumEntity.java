/*
 * Collects the Sex_T_Num children of a Sex_Num element into a list, using the entry class's root
 * name as the entry tag.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 总数实体
 *
 */
@Root(name = "Sex_Num")
public class SexNumEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	@ElementList(inline=true,required=false)
	public ArrayList<SexTNumEntity> sexTNumList;
}
