package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 汇报关系实体
 */
@Root(name = "dtRetu",strict=false)
public class ReportEntity implements Serializable{
	/**
	 * A fixed serialVersionUID lets instances written before a field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@Element(required=false)
	public String REPORTSTO;		    //* REPORTSTO	HNA汇报关系(上级)
    @Element(required=false)
	public String NAME;			        //* NAME	姓名
    @Element(required=false)
	public String POSITIONNAME;	        //* POSITIONNAME	职位名
    @Element(required=false)
	public String POSITIONID	;		//* POSITIONID	职位号（6428-032-0006）
    @Element(required=false)
	public String DEPTNAME;		        //* DEPTNAME	部门名称（供应商质量管理部-供应商质量工程主管）
    @Element(required=false)
	public String STATUS;			    //* STATUS	雇员状态 (活动)
    /**
     * This value is kept as raw text and is never converted to a boolean here. Callers must
     * compare the string itself.
     */
    @Element(required=false)
	public String HASCHILD;		        //* HASCHILD 员工是不是部门负责人
    @Element(required=false)
    public String EMPLID;              //* EMPLID 员工ID号
    @Element(required=false)
    public String EMPL_RCD;              //* EMPL_RCD 员工号
    @Element(required=false)
    public String COMPANY;              //* COMPANY 公司号
    @Element(required=false)
    public String ACCOUNT;              //* ACCOUNT 工姓名缩写
}
