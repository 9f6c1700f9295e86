package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict by default: a CollectInfo child with no matching field fails the parse, so every new
 * server element needs a field here.
 */
@Root(name = "CollectInfo")
public class CollectionEntity {

	/**
	 * 摘要堆ID
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String FOUNDID;

	/**
	 * 业务单元编码
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String COMPANYCODE;

	/**
	 * 业务单元名称
	 * 
	 * <p>
	 * yes
	 */
	@Element(required = false)
	public String COMPANYNAME;

	/**
	 * 父摘要堆ID
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String PID;

	/**
	 * 用户ID
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String USERACCOUNT;

	/**
	 * 摘要堆内容
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String CONTENT;

	/**
	 * 文件ID
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String FILEID;

	/**
	 * 收藏类型编码
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String TYPECODE;

	/**
	 * 收藏类型名称
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String TYPENAME;

	/**
	 * 摘要堆编码
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String TITLE;

	/**
	 * 收藏日期
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String COLLECTDATE;

	// 以上是表中的原始字段

	/**
	 * 查询后生成的文件地址
	 */
	@Element(required = false)
	public String FILE_SEQ;
	/**
	 * Like FILE_SEQ, these sit below the table-field marker, so they are not stored columns.
	 */
	@Element(required = false)
	public String FILE_ADDRESS;
	@Element(required = false)
	public String FILE_NAME;
	@Element(required = false)
	public String FILE_SIZE;

	/**
	 * 收藏类型编码
	 * 
	 * <p>
	 * no
	 */
	@Element(required = false)
	public String COLLECTTYPE;

	/**
	 * Optional like the rest; null when absent.
	 */
	@Element(required = false)
	public String VC_PARAMETER;

}
