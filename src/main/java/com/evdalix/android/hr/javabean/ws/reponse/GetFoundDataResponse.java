package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.AssentTypesEntity;
import com.evdalix.android.hr.javabean.ws.GateTopTensEntity;
import com.evdalix.android.hr.javabean.ws.ListenTypesEntity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 发现数据抽象实体集合
 * 
 */
@Root(name = "NewDataSet")
public class GetFoundDataResponse {

	// 话题征集数据
	@Element(required = false)
	public ListenTypesEntity ListenTypes;

	// 投票结果集合
	@Element(required = false)
	public AssentTypesEntity AssentTypes;

	// 闸口结果集合
	@Element(required = false)
	public GateTopTensEntity GateTopTens;
}
