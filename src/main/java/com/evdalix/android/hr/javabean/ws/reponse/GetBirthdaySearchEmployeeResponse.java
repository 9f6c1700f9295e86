/*
 * Parses a ColleagueList XML reply into employee rows plus a TotalCount element beside them.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.BirthdaySearchEmployeeEntity;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 生日贺卡查询员工接口返回抽象对象
 * 
 */
@Root(name = "ColleagueList")
public class GetBirthdaySearchEmployeeResponse {

	/**
	 * Inline, so the entries share the root with TotalCount instead of sitting in a wrapper; null
	 * if absent.
	 */
	@ElementList(inline = true, required = false)
	public ArrayList<BirthdaySearchEmployeeEntity> entityList;

	// 共有页数
	@Element(required = false)
	public String TotalCount;
}
