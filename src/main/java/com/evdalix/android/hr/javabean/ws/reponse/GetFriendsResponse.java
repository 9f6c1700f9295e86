/*
 * Parses an EmployeeList XML reply into GetFriendsEntity items.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.GetFriendsEntity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 查询所有部门好友，返回实体对象集合
 * 
 */
@Root(name = "EmployeeList")
public class GetFriendsResponse {
	
	/**
	 * Items are unwrapped children of EmployeeList; the field is null when none are returned.
	 */
	@ElementList(inline = true, required = false)
	public List<GetFriendsEntity> entityList;

}
