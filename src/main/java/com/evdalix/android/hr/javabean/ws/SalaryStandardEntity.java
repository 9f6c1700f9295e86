/*
 * Binds a SalaryInfo element to optional text fields describing a pay rate. The root is not marked
 * strict=false, so an unlisted child element makes parsing fail.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 薪酬标准实体
 *
 */
@Root(name = "SalaryInfo")
public class SalaryStandardEntity {
	/**
	 * This sequence is kept as text, so ordering by it needs numeric parsing, because string
	 * comparison puts "10" before "9".
	 */
	@Element(required=false)public String COMP_EFFSEQ;//	顺序
	@Element(required=false)public String COMP_FREQUENCY;	//频率(月)
	@Element(required=false)public String CURRENCY_CD;//	货币代码(RMB)
	@Element(required=false)public String COMP_PCT;//	百分比
	@Element(required=false)public String COMP_RATE_POINTS;//	额度
	@Element(required=false)public String DESCR;//	原因
	@Element(required=false)public String COMP_RATECD;//	薪金组-如（131）
	@Element(required=false)public String RATE_CODE_GROUP;//	薪金组-如（131档）
	@Element(required=false)public String COMPRATE;//	薪金级
}
