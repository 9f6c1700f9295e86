package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One dtRetu organization record. The root is strict by default, so a child element with no
 * matching field here makes the whole parse fail; a new server element needs a matching field in
 * this class. Every field is an optional String: an absent element leaves null, and coded values
 * such as iShowOrder (1 or 2), cFlag, cLevel and vcbak3 (Y or N) arrive as text, so compare them
 * as strings and check for null first. The dtRetu root name is shared with many other entities, so
 * the class passed to the parser, not the element name, decides how a record is read.
 */
@Root(name = "dtRetu")
public class ChildOrganEntity {
	/**
	 * 机构ID
	 */
	@Element(required = false)
	public String vcOrganID;

	/**
	 * 机构简称
	 * <p>
	 */
	@Element(required = false)
	public String vcShortName;
	/**
	 * 父id
	 * <p>
	 */
	@Element(required = false)
	public String vcParentID;

	/**
	 * 排序号 1 顺序或2 逆序
	 * <p>
	 */
	@Element(required = false)
	public String iShowOrder;
	/**
	 * 记录状态
	 * 
	 */
	@Element(required = false)
	public String cFlag;

	/**
	 * 机构全称
	 * <p>
	 */
	@Element(required = false)
	public String vcFullName;

	/**
	 * 机构级别
	 * 
	 */
	@Element(required = false)
	public String cLevel;
	/**
	 * 机构名称
	 * <p>
	 */
	@Element(required = false)
	public String vcName;

	/**
	 * 备注
	 */
	@Element(required = false)
	public String tRemark;

	/**
	 * vcCreatorID
	 * <p>
	 */
	@Element(required = false)
	public String vcCreatorID;

	/**
	 * 该字段用作各种数据的标识，例如，楼层查询。
	 * 
	 */
	@Element(required = false)
	public String vcbak1;

	/**
	 * 用于分类，当数据为机构分类时，0是默认；1是C9工会；
	 */
	@Element(required = false)
	public String vcbak2;

	/**
	 * 表示此组织是否有效，可以保存Y/N，默认为Y.(通讯录白名单)
	 */
	@Element(required = false)
	public String vcbak3;

	/**
	 * 用于主数据查询
	 */
	@Element(required = false)
	public String vcbak4;

	/**
	 * vcshoworder
	 * 
	 * <p>
	 */
	@Element(required = false)
	public String vcshoworder;

	/**
	 * dCreatorDate
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String dCreatorDate;

	/**
	 * VC_OPERATORID
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcOperatorID;

	/**
	 * dOperatorDate
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String dOperatorDate;

	/**
	 * C_TYPE
	 * 
	 * <p>
	 */
	@Element(required = false)
	public String cType;

	/**
	 * 起始日期
	 * 
	 */
	@Element(required = false)
	public String dStartDate;

	/**
	 * 结束日期
	 * 
	 */
	@Element(required = false)
	public String dEndDate;
	/**
	 * VC_WORK_PARENT_ID
	 * 
	 * <p>
	 */
	@Element(required = false)
	public String vcWorkParentID;
	/**
	 * VC_WORK_ORGAN_ID
	 * 
	 * <p>
	 */
	@Element(required = false)
	public String vcWorkOrganID;
	/**
	 * VC_BOARD_COMPANY_TYPE_ID
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcBoardCompanyTypeID;
	/**
	 * VC_SUPERVISE_MODEL_ID
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcSuperviseModelID;
	/**
	 * VC_MEMBERS_NAME
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcMembersName;
	/**
	 * VC_PRINCIPAL_NAME
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcPrincipalName;
	/**
	 * VC_BUILD_FILE_NAME
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcBuildFileName;
	/**
	 * VC_BUILD_FILE_NO
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcBuildFileNo;
	/**
	 * VC_END_FILE_NAME
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcEndFileName;
	/**
	 * VC_END_FILE_NO
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcEndFileNo;
	/**
	 * C_ENTERPRISE_TYPE
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String cEnterpriseType;
	/**
	 * C_ORGANTYPE
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String cOrganType;
	/**
	 * VC_IS_BOARD_RUNNING
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcIsBoardRunning;
	/**
	 * VC_IS_BOARD
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String vcIsBoardOrgan;
	/**
	 * C_ATTRIBUTE
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String cAttribute;
	/**
	 * VC_WORK_FULL_NAME
	 * 
	 * <p>
	 * 
	 */
	@Element(required = false)
	public String vcWorkFullName;
	/**
	 * VC_WORK_NAME
	 * 
	 * <p>
	 * 
	 */
	@Element(required = false)
	public String vcWorkName;

	/**
	 * 节点id
	 * 
	 * <p>
	 * 
	 */
	@Element(required = false)
	public String nNodeID;

	/**
	 * 父节点id
	 * 
	 * <p>
	 * 
	 */
	@Element(required = false)
	public String nWorkParentID;

}
