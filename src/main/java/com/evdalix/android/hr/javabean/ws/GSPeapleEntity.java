/*
 * Holds one person entry from a GS_Peaple element; it is also the item type of the inline list in
 * GSPeaplesEntity, so each GS_Peaple child there becomes one instance.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GS_Peaple")
public class GSPeapleEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	@Element(required=false)
	public String emplid;

	@Element(required=false)
	public String job;

	@Element(required=false)
	public String name;

}
