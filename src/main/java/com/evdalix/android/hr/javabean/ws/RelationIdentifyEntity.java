/*
 * Binds a dtRetu row to a relative-marker pair. Both elements are required, so a missing one fails
 * the parse.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 亲属标识符实体
 *
 */
@Root(name = "dtRetu",strict=false)
public class RelationIdentifyEntity {
	@Element
	public String Type;//	亲属标识名称
	@Element
	public String DESCR;//	亲属标识
}
