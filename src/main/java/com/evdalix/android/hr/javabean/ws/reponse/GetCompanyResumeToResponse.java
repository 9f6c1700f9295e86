/*
 * Parses a ReturnData reply into CompanyReusmeEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.CompanyReusmeEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取公司端人才包数据抽象对象
 * 
 */
@Root(name = "ReturnData")
public class GetCompanyResumeToResponse {
	/**
	 * Inline rows under ReturnData; this stays null if the reply carries none.
	 */
	@ElementList(inline = true, required = false)
	public List<CompanyReusmeEntity> entityList;

}
