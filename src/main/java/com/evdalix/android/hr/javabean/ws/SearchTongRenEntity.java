/*
 * Binds one dtRetu row of a colleague search to optional text fields covering identity, HR status,
 * department, position and management level. Unlisted child elements are ignored, and absent ones
 * stay null.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询同仁的实体
 */
@Root(name = "dtRetu",strict=false)
public class SearchTongRenEntity {
	@Element(required=false)
	public String EMPLID;//           员工职责''; ''编码*	
	@Element(required=false)
	public String OPRID;//            员工id*	
	@Element(required=false)
	public String HR_STATUS;//        人力状态**	
	@Element(required=false)
	public String NAME	;//         姓名*	
	@Element(required=false)
	public String HNA_DEPT_DESCR;//   单位部门*	
	@Element(required=false)
	public String DESCR;//            岗位名称*	
	@Element(required=false)
	public String HNA_DESCRSHORT;//   岗位简称*	
	@Element(required=false)
	public String HR_STATUS_DESC;//   状态描述*	
	/**
	 * This flag is held as raw text, with no boolean conversion done here.
	 */
	@Element(required=false)
	public String HNA_IFMANAGELEADER;//   是否管理领导*	
	@Element(required=false)
	public String HNA_MANAGELEVELID;//   管理领导级别ID
}
