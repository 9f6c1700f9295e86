/*
 * Parses a ReturnData XML reply into CompanyReusmeDetailEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.CompanyReusmeDetailEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取公司端人才包详情数据抽象对象
 * 
 */
@Root(name = "ReturnData")
public class GetCompanyResumeDetailResponse {
	/**
	 * Rows sit directly under ReturnData; optional, so the field is null when the reply has none.
	 */
	@ElementList(inline = true, required = false)
	public List<CompanyReusmeDetailEntity> entityList;

}
