/*
 * Holds one frequently asked question from a dtRetu element: its ID, description text and a URL
 * string.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 热门问题list
 * 
 */

@Root(name = "dtRetu")
public class HotQuestionEntity   {


	@Element(required=false)
	public String VCID;
	@Element(required=false)
	public String VCDESC;
	@Element(required=false)
	public String VCURL;

}
