/*
 * Holds one key and value pair read from a dtRetu element, with KEY as the text shown in a
 * drop-down list.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class FBPTypeEntity {
	@Element(required=false)
	public String KEY;//下拉框内容；
	@Element(required=false)
	public String VALUE;

}
