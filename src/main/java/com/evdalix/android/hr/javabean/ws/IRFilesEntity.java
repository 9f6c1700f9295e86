/*
 * Holds one uploaded file entry from a dtRetu element, with its ID, name, type ID, link text and
 * upload date, each left null when missing.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dtRetu")
public class IRFilesEntity {

	@Element(required=false)
	public String VCID;//在文件主表中的ID
	@Element(required=false)
	public String VCFNAME;//文件名
	@Element(required=false)
	public String IFTYPEID;//文件在字典表中的ID
	@Element(required=false)
	public String VCFURL;//文件信息
	@Element(required=false)
	public String UPLOADDATE;//上传日期

}
