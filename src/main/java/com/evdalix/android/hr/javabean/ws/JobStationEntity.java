/*
 * Holds one published article entry; it has the same fourteen element names as GateTopTenEntity
 * but reads from a dtRetu root and is not Parcelable.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class JobStationEntity {
	@Element(required=false)
	public String VCID;//ID
	
	@Element(required=false)
	public String VCTYPEID;//类型ID
	
	@Element(required=false)
	public String VCTYPE;// 类型名
	
	@Element(required=false)
	public String VCLOGO;//"解读PDF来源",
	
	@Element(required=false)
	public String VCTITLE;//标题
	
	@Element(required=false)
	public String DPUBLISHDATE;//发布时间,
	
	/**
	 * VCSTATE and CIFDELETE come through as plain text with no values checked here.
	 */
	@Element(required=false)
	public String VCSTATE;
	
	@Element(required=false)
	public String DCREATEDATE;//创建时间,
	
	@Element(required=false)
	public String VCCREATETOR;//创建人
	
	@Element(required=false)
	public String DUPDATEDATE;//更新时间,
	
	@Element(required=false)
	public String VCUPDATEOR;
	
	@Element(required=false)
	public String VCOPREMPLTYPE;//url,
	
	@Element(required=false)
	public String CIFDELETE;
	
	@Element(required=false)
	public String VCFULLIMGURL;

	

}
