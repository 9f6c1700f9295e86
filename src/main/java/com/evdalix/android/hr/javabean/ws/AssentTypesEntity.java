/*
 * Collects the AssentType elements that sit directly under an AssentTypes element, with no
 * wrapping list element between them.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AssentTypes")
public class AssentTypesEntity {

	/**
	 * 分类列表
	 */
	@ElementList(required = false, inline = true)
	public ArrayList<AssentTypeEntity> entityList;

}
