package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.KpiScoreSubDPJEntity;
import com.evdalix.android.hr.javabean.ws.KpiScoreSubDTJEntity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 绩效得分，具体绩效得分数据显示
 * 
 */
@Root(name = "PERIODDATA")
public class GetKpiScoreSubResponse {

	// 绩效考核周期对应的绩效评级
	@Element(required = false)
	public String PERIODD_DESCR;

	// 待提交
	@Element(required = false)
	public KpiScoreSubDTJEntity WAIT_LISTS;

	// 评价得分
	@Element(required = false)
	public KpiScoreSubDPJEntity NON_LISTS;

}
