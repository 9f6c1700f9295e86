/*
 * Parses a NewDataSet reply of monthly attendance rows into ABSDAYEntity objects.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.ABSDAYEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 员工每月考勤信息，接口返回数据实体
 * 
 */
@Root(name = "NewDataSet")
public class GetABSDAYResponse {

	/**
	 * Inline list; it stays null if the reply has no rows.
	 */
	@ElementList(inline = true, required = false)
	public List<ABSDAYEntity> entityList;
}
