/*
 * Binds a dtRetu row to a relation type code, its name and a lineal flag. All three elements are
 * required, and unknown ones are skipped.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 亲属关系类型实体
 *
 */
@Root(name = "dtRetu",strict=false)
public class RelationTypesEntity {
	@Element
	public String vcType;//	关系类型
	@Element
	public String vcTypeName;//	关系类型名称
	@Element
	public String IsLinealRelation;//	是否是直系关系
}
