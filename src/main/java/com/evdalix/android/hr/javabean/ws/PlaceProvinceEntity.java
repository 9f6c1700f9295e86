/*
 * Binds a province element to its name and the text of each city child element.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "province")
public class PlaceProvinceEntity {
	@Element(name="name",required=false)
	public String name;
	
	/**
	 * The list is inline, so city entries sit directly inside province with no wrapper element.
	 */
	@ElementList(inline=true,entry="city")
	public ArrayList<String> cityList;
}
