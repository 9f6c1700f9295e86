/*
 * Parses a NewDataSet reply into FBPTypeEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.FBPTypeEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取业务分类集合接口对应数据实体
 * 
 */
@Root(name = "NewDataSet")
public class GetFBPTypeResponse {

	/**
	 * Declared as ArrayList; rows are inline, and the field is null when absent.
	 */
	@ElementList(inline = true, required = false)
	public ArrayList<FBPTypeEntity> entityList;
}
