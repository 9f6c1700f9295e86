/*
 * Parses a NewDataSet reply into ChildOrganEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.ChildOrganEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 组织结构获取子级所属部门及员工列表
 * 
 */
@Root(name = "NewDataSet")
public class GetChildOrganReponse {

	/**
	 * Inline list under the root; null when the reply holds no rows.
	 */
	@ElementList(inline = true, required = false)
	public List<ChildOrganEntity> entityList;

}
