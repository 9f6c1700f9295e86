/*
 * Wraps a RESUMECREDITRD root whose dtRetu children are read inline as IntegirtyRecordItemEntity
 * objects.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * integirty 记录列表实体
 */
@Root(name = "RESUMECREDITRD")
public class IntegirtyRecordEntity {

	/**
	 * Null when no child is present.
	 */
	@ElementList(inline = true, required = false)
	public ArrayList<IntegirtyRecordItemEntity> entityList;

}
