/*
 * Wraps a GS_Peaples root whose GS_Peaple children sit directly under it, since inline = true
 * means no extra list element.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GS_Peaples")
public class GSPeaplesEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null when no child is present, so callers check before iterating.
	 */
	@ElementList(inline=true,required=false)
	public ArrayList<GSPeapleEntity> gsPeaples;

}
