/*
 * Holds one reply record read from a dtRetu XML reply. Each annotated field is an optional string
 * element that stays null when absent, and RemarkID holds the ID of the comment being replied to.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 民主测评，投票详情，回复，实体
 * 
 */
@Root(name = "dtRetu")
public class VotedReplyEntity implements Serializable {

	/**
	 * Fixed serialization version; altering it breaks reading of earlier serialized replies.
	 */
	private static final long serialVersionUID = 1L;

	// 头像
	@Element(required = false)
	public String EmpPhoto;

	// 回复人员工号
	@Element(required = false)
	public String Account;

	// 回复人姓名
	@Element(required = false)
	public String Name;

	// 回复评论的ID
	@Element(required = false)
	public String RemarkID;

	// 被回复人姓名
	@Element(required = false)
	public String ReplyToName;

	// 回复内容
	@Element(required = false)
	public String Content;

	// 回复记录ID
	@Element(required = false)
	public String I_REPLYID;

	// 发布时间
	@Element(required = false)
	public String PostDate;

	// 允许删除标识YES为允许删除 ,NO为不允许删除
	@Element(required = false)
	public String CanBeDelete;
}
