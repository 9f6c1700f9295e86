/*
 * Holds one comment record read from an XML reply whose root element is dtRetu. Each annotated
 * field is a string taken from the optional child element of the same name and stays null when
 * that element is absent. Flags and counts such as CanBeDelete, CanBeReply and ReplyCount stay as
 * raw text, so callers must compare or parse them themselves.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 民主测评，投票详情，评论，实体
 * 
 */
@Root(name = "dtRetu")
public class VotedRemarkEntity implements Serializable {

	/**
	 * Fixed stream version; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// 用户头像
	@Element(required = false)
	public String EmpPhoto;

	// 雇员工号
	@Element(required = false)
	public String Account;

	// 雇员姓名
	@Element(required = false)
	public String Name;

	// 评论内容
	@Element(required = false)
	public String Remark;

	// 排序号
	@Element(required = false)
	public String RowNumber;

	// 投票科目状态
	@Element(required = false)
	public String DESCRSHORT;

	// 允许添加标识
	@Element(required = false)
	public String I_Flag;

	// 评论ID
	@Element(required = false)
	public String RemarkID;

	// 回复数量
	@Element(required = false)
	public String ReplyCount;

	// 民主测评批次及部门ID
	@Element(required = false)
	public String VCCTID;

	// 发布时间
	@Element(required = false)
	public String PostDate;

	// 是否可以删除
	@Element(required = false)
	public String CanBeDelete;

	// 是否可以回复
	@Element(required = false)
	public String CanBeReply;
}
