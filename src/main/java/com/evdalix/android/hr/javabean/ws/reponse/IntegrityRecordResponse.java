/*
 * Reads a NewDataSet reply with an optional RESUMECREDITRD child and an optional REWARDS child;
 * each field name doubles as its element name, and either stays null if missing.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.IntegirtyRecordEntity;
import com.evdalix.android.hr.javabean.ws.IntegirtyRewardEntity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NewDataSet")
public class IntegrityRecordResponse {
	@Element(required = false)
	public IntegirtyRecordEntity RESUMECREDITRD;
	@Element(required = false)
	public IntegirtyRewardEntity REWARDS;
}
