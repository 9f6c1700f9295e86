/*
 * Holds one file row read from a dtRetu element, with its type name and ID and a per-type file
 * count carried as text in TYPECOUNT.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 个人业绩及信用javabean
 * 
 */

@Root(name = "dtRetu")
public class IntegirtyRecordItemEntity {

	@Element(required=false)
	public String FTYPE; //文件类型名称

	@Element(required=false)
	public String IFTYPEID;//文件类型ID

	@Element(required=false)
	public String VCFNAME;//文件名

	@Element(required=false)
	public String VCFURL;//文件URL

	@Element(required=false)
	public String UPLOADDATE; //上传日期

	@Element(required=false)
	public String TYPECOUNT; //上传文件数



}
