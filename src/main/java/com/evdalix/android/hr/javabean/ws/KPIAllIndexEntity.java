/*
 * Holds one performance-appraisal item read from a dtRetu element together with client-side state
 * for showing and scoring it. Annotated fields come from the XML; the unannotated booleans,
 * current and score are never touched by Simple XML and keep their initial values until other code
 * sets them. Because the class is Serializable, those instance fields travel with the XML data
 * when an instance is serialized, while the static NONE does not.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class KPIAllIndexEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean pjFocus,pfFocus;//展开绩效相
	public boolean focus;//展开描述
	/**
	 * A value far outside normal scores; current equal to NONE means nothing has been picked, so a
	 * fresh item has current 1000.
	 */
	public static final int NONE=1000;
	public int current=NONE;//当前点击的分数 ，默认为1000，不显示此颜色
	public boolean hasChecked=false;//当前是否已经勾选成功， true表示已勾选。
	/**
	 * Starts empty rather than null, so string checks on a new instance need no null guard.
	 */
	public String score="";//当前勾选的成绩,如果是文本，则默认为此分数。
	

	@Element(required = false)
	public String EP_TITLE; // 标题

	@Element(required = false)
	public String EP_ITEM_SEQ; // 项目顺序

	@Element(required = false)
	public String EP_ITEM_ID; // 绩效记录

	@Element(required = false)
	public String EP_SECTION_TYPE; // 评估部分类型,A评分 、S 结果、T 文本[短文本或长文本]、N编号

	@Element(required = false)
	public String EP_TOTAL_ITEM;//总体项目	
	

	@Element(required = false)
	public String EP_ITEM_RESULTS_SW; // 选择结果的简要描述切换

	/**
	 * The empty-string start value survives a read that lacks this element, since Simple XML only
	 * assigns elements it finds; the other XML fields stay null instead.
	 */
	@Element(required = false)
	public String EP_RESULTS = ""; // 绩效考核结果

	@Element(required = false)
	public String EP_FINISH_ITEM; // 完成指标

	@Element(required = false)
	public String EP_RATING_LBL_SW; // 描述切换,就是用来替换评分标题的

	/**
	 * Weight and both point bounds arrive as text and need parsing before any numeric comparison.
	 */
	@Element(required = false)
	public String EP_WEIGHT; // 指标权重

	@Element(required = false)
	public String EP_MIN_POINT; // 考核评分最低值

	@Element(required = false)
	public String EP_MAX_POINT; // 考核评分最高值

	@Element(required = false)
	public String EP_RATINGMODEL_DESCR; // 评分模式编码描述

	@Element(required = false)
	public String EP_ITEM_ROLE_RT_SW; // 切换,用于区分考核人、被考核人

	@Element(required = false)
	public String REVIEW_RATING; // 审核评分

	@Element(required = false)
	public String REVIEW_RATING_DESCR; // 审核评分描述
	
	

	@Element(required = false)
	public String APPRAISAL_NAME; // 绩效考核分类

	@Element(required = false)
	public String HNA_REVIEW_POINTS; // 原始评分

	@Element(required = false)
	public String EP_INDEX_INTRODUCTION; // 指标说明

	@Element(required = false)
	public String EMP_EP_RESULTS; // 员工绩效结果

	@Element(required = false)
	public String EP_RE_TYPE; // 评级结果：合格  不合格  之类的

	@Element(required = false)
	public String HNA_ITEM_RESULTS_R; // 展开描述R_部分

	@Element(required = false)
	public String HNA_ITEM_FLAG; // sumPJfocus

	@Element(required = false)
	public String EMP_SELF_RESULT; // 员工自评结果

	@Element(required = false)
	public String EMP_NAME; // 员工姓名

	/**
	 * Ten numbered pairs follow; each Ra field goes with the Ds field of the same number, and
	 * absent pairs stay null.
	 */
	@Element(required = false)
	public String Ep_ReviewRa1; 
	@Element(required = false)
	public String Ep_ReviewDs1; 

	@Element(required = false)
	public String Ep_ReviewRa2; 
	@Element(required = false)
	public String Ep_ReviewDs2; 

	@Element(required = false)
	public String Ep_ReviewRa3; 
	@Element(required = false)
	public String Ep_ReviewDs3; 

	@Element(required = false)
	public String Ep_ReviewRa4; 
	@Element(required = false)
	public String Ep_ReviewDs4; 

	@Element(required = false)
	public String Ep_ReviewRa5; 
	@Element(required = false)
	public String Ep_ReviewDs5; 

	@Element(required = false)
	public String Ep_ReviewRa6; 
	@Element(required = false)
	public String Ep_ReviewDs6; 

	@Element(required = false)
	public String Ep_ReviewRa7; 
	@Element(required = false)
	public String Ep_ReviewDs7; 

	@Element(required = false)
	public String Ep_ReviewRa8; 
	@Element(required = false)
	public String Ep_ReviewDs8; 

	@Element(required = false)
	public String Ep_ReviewRa9; 
	@Element(required = false)
	public String Ep_ReviewDs9; 

	@Element(required = false)
	public String Ep_ReviewRa10; 
	@Element(required = false)
	public String Ep_ReviewDs10; 

}
