/*
 * Parses a NewDataSet XML reply holding one day's attendance detail rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.ABSCheckDAYEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工考勤，某天考勤明细，接口返回数据实体
 * 
 */
@Root(name = "NewDataSet")
public class GetABSCheckDAYResponse {

	/**
	 * Entries appear unwrapped beneath the root; missing entries leave this null.
	 */
	@ElementList(inline = true, required = false)
	public List<ABSCheckDAYEntity> entityList;
}
