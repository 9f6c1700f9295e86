/*
 * Holds one message item read from a Data element, each field filled by Simple XML from the child
 * element of the same name.
 */
package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 消息中心list
 * 
 */

@Root(name = "Data")
public class HomeFindEntity   {


	@Element(required=false)
	public String PID;
	@Element(required=false)
	public String TYPECODE;
	@Element(required=false)
	public String TYPENAME;
	@Element(required=false)
	public String TITLE;
	@Element(required=false)
	public String CONTENT;
	/**
	 * The FILE_ fields and FILEID describe an attached file; any of them may be null when its
	 * element is absent.
	 */
	@Element(required=false)
	public String FILE_NAME;
	@Element(required=false)
	public String FILE_ADDRESS;
	@Element(required=false)
	public String FILE_SIZE;
	@Element(required=false)
	public String FILE_SEQ;
	@Element(required=false)
	public String FILEID;
	@Element(required=false)
	public String READSTATE;
	@Element(required=false)
	public String COLLECTSTATE;
	@Element(required=false)
	public String COMPANYCODE;
	@Element(required=false)
	public String COMPANYNAME;
	@Element(required=false)
	public String SOFT_DEL;
	
	

}
