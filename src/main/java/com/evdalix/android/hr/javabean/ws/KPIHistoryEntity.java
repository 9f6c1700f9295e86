/*
 * Holds one past appraisal result from a dtRetu element, with RATING and HNA_REVIEW_POINTS both
 * kept as text.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 历史评价
 */
@Root(name = "dtRetu")
public class KPIHistoryEntity {

	@Element(required=false)
	public String APPRAISAL_NAME;//考核，比方说“年度考核”
	@Element(required=false)
	public String EP_APPRAISAL_ID;//考核ID
	@Element(required=false)
	public String RATING;//评分
	@Element(required=false)
	public String HNA_REVIEW_POINTS;//截取浮点后的评分
	@Element(required=false)
	public String EP_MANAGER_ID;
	

}
