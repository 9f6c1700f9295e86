/*
 * Parses a NewDataSet XML reply into a list of BannerInfoEntity rows.
 */
package com.evdalix.android.hr.javabean.ws.reponse;

import com.evdalix.android.hr.javabean.ws.BannerInfoEntity;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获得首页轮播接口返回数据抽象对象
 * 
 */
@Root(name = "NewDataSet")
public class BannerInfoResponse {

	/**
	 * Inline rows sit directly under the root; the field stays null when none arrive.
	 */
	@ElementList(inline = true, required = false)
	public ArrayList<BannerInfoEntity> entityList;
}
