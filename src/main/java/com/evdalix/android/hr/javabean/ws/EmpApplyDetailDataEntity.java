/*
 * Maps a dtRetu element describing one service application: its number, modify date, service point
 * and that point's phone, on-site address and contact, fault description, item name, status and
 * service mode. The nested dtlist element is read into EmpApplyDtList, whose sub entries give the
 * repair orders tied to this application. All of these types are Serializable.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class EmpApplyDetailDataEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 申请单号
	 */
	@Element(required = false)
	public String i_doc_apply_id;

	/**
	 * 申请修改日期
	 */
	@Element(required = false)
	public String appmodifydate;

	/**
	 * 预约服务网点
	 */
	@Element(required = false)
	public String spoint;

	/**
	 * 上门服务地址
	 */
	@Element(required = false)
	public String svaddr;

	/**
	 * 上门服务联系人
	 */
	@Element(required = false)
	public String svname;

	/**
	 * 预约服务网点电话
	 */
	@Element(required = false)
	public String svphone;

	/**
	 * 故障描述
	 */
	@Element(required = false)
	public String sdesc;

	/**
	 * 申请名称
	 */
	@Element(required = false)
	public String appitemsname;

	/**
	 * 状态编号
	 */
	@Element(required = false)
	public String statusid;

	/**
	 * 状态名称
	 */
	@Element(required = false)
	public String statusname;

	/**
	 * 服务方式名称
	 */
	@Element(required = false)
	public String svtypename;

	/**
	 * 单号列表 申请单对应维修单列表
	 */
	@Element(required = false)
	public EmpApplyDtList dtlist;

}
