/*
 * Parses a DATALISTS XML reply into KpiScoreGroupEntity groups.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.KpiScoreGroupEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 绩效得分，员工绩效考核最近两年的绩效结果，返回数据集合
 * 
 */
@Root(name = "DATALISTS")
public class GetKpiScoreResponse {

	/**
	 * Groups are direct children of DATALISTS; the field stays null when the reply carries no
	 * groups.
	 */
	@ElementList(inline = true, required = false)
	public List<KpiScoreGroupEntity> entityList;

}
