/*
 * Wraps a GateTopTens root whose GateTopTen children map inline into entityList, which stays null
 * when none are present.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GateTopTens")
public class GateTopTensEntity {

	@ElementList(inline=true,required=false)
	public ArrayList<GateTopTenEntity> entityList;
    
	
}
