/*
 * Wraps a REWARDS root whose dtRetu children become IntegirtyRewardItemEntity items; the list
 * stays null when there are none.
 */
package com.evdalix.android.hr.javabean.ws;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * integerty 奖惩记录实体
 * 
 */
@Root(name = "REWARDS")
public class IntegirtyRewardEntity {

	@ElementList(inline = true, required = false)
	public ArrayList<IntegirtyRewardItemEntity> entityList;

}
