package com.evdalix.android.hr.javabean.ws;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Banner接口
 * 
 */
@Root(name = "dtRetu")
public class BannerInfoEntity {

	/**
	 * 原生连接
	 */
	@Element(required = false)
	public String Url;
	/**
	 * 图片的描述
	 */
	@Element(required = false)
	public String Desc;
	/**
	 * 图片的名称
	 */
	@Element(required = false)
	public String Name;
	/**
	 * h5链接
	 */
	@Element(required = false)
	public String h5url;
	/**
	 * 是否可以点击
	 */
	@Element(required = false)
	public String RdUrl;

}
