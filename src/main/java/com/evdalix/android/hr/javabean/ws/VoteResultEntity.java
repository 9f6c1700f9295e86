package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 民主测评，测评结果，实体
 * 
 */
@Root(name = "dtRetu")
public class VoteResultEntity {

	// 投票类型名
	@Element(required = false)
	public String Type;

	// 结果编号
	@Element(required = false)
	public String SubjectID;

	// 投票结果名
	@Element(required = false)
	public String Name;

	// 投票结果统计量
	@Element(required = false)
	public String Count;
}
