package com.drabera.mobile.android.frameworks.service.net;

import app.network.ServiceException;

/**
 * 自定义数据读取器
 * 通过read方法获取返回数据。
 */
public interface ResponseReader {

	/**
	 * 读取网络响应内容
	 */
	void read(String res) throws ServiceException;
}
