/*
 * Parses a ReturnData reply into CompanyReusmeSearchEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.CompanyReusmeSearchEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取公司端人才包查询抽象对象
 * 
 */
@Root(name = "ReturnData")
public class GetCompanyResumeSearchToResponse {
	/**
	 * Unwrapped rows under the root; null when no rows arrive, so check before iterating.
	 */
	@ElementList(inline = true, required = false)
	public List<CompanyReusmeSearchEntity> entityList;

}
