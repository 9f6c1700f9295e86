/*
 * Holds one family or social-relation entry for an employee, read by Simple XML from a dtRetu
 * element whose child elements carry the same names as the fields, each left null when absent.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 个人信息社会关系实体
 * 
 */

@Root(name = "dtRetu")
public class EmpSocietyEntity implements Serializable {

	/**
	 * A fixed value, so a Java-serialized instance stays readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Element(required=false)
	public String vcNATIONAL_ID;//身份证号码
	@Element(required=false)
	public String vcEmployeeID;//工号
	@Element(required=false)
	public String vcName;//姓名
	@Element(required=false)
	public String iSocietyRelationID;//记录id
	@Element(required=false)
	public String vcRelation;//与本人关系
	@Element(required=false)
	public String vcPostLocation;//工作单位及所任职位
	@Element(required=false)
	public String vcPolityVisage;//政治面貌
	@Element(required=false)
	public String vcDuty;//职务
	@Element(required=false)
	public String vcContactPhone;//联系电话
	/**
	 * Paired with vcCarTypeDescr: this field holds the code and that one its display text.
	 */
	@Element(required=false)
	public String vcCarType;//证件类型ID
	@Element(required=false)
	public String vcCarTypeDescr;//证件类型名称
	@Element(required=false)
	public String vcRelationValue;//与本人关系ID
	@Element(required=false)
	public String cnvcChildbirthday;//出生年月日
	@Element(required=false)
	public String cnvcGetlienceDate;//证件生效日期
	@Element(required=false)
	public String vcCompanyName;//单位名称
	@Element(required=false)
	public String vcRegLocation;// 户口所在地
	@Element(required=false)
	public String vcPostCode;//邮政编码
	/**
	 * The _1 and _2 groups each give a scanned file's name and path; each field is read on its
	 * own, so one of a pair may be null while the other is set.
	 */
	@Element(required=false)
	public String DEP_FILENAME_1;//户口本扫描（户主）
	@Element(required=false)
	public String DEP_FILEPATH_1;//户口本扫描（户主）
	@Element(required=false)
	public String DEP_FILENAME_2;//户口本扫描（户籍）
	@Element(required=false)
	public String DEP_FILEPATH_2;//户口本扫描（户籍）
	@Element(required=false)
	public String IsLinealRelation;//是否直系亲属
	@Element(required=false)
	public String HNA_DEP_STATUS;//扫描状态

}
