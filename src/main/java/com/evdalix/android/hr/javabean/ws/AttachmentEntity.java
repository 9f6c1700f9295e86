/*
 * Maps an Attachment element whose name, size and content are all required, so a missing one makes
 * parsing fail. @Order fixes FILENAME, FILESIZE, DATA as the written order.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "Attachment")
@Order(elements = { "FILENAME", "FILESIZE", "DATA" })
public class AttachmentEntity {

	/**
	 * iDorm-平台-系统管理-预置文档-附件-文件名称
	 */
	@Element
	public String FILENAME;

	/**
	 * iDorm-平台-系统管理-预置文档-附件-文件大小
	 */
	@Element
	public String FILESIZE;

	/**
	 * iDorm-平台-系统管理-预置文档-附件-文件内容
	 */
	@Element
	public String DATA;
}
