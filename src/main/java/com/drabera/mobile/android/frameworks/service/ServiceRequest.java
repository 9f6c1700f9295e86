/*
 * A NetRequest that keeps the raw reply text: isErrorResponse stores each reply in responseBody
 * and always returns true, and onDataReady does nothing. The constructors differ only in where the
 * URL comes from, either the platform URL from AppConfig or one the caller gives, and in whether a
 * SoapRequest, request params or a ResponseCallback is passed on.
 */
package com.drabera.mobile.android.frameworks.service;

import app.network.ResponseCallback;
import app.network.ServiceException;
import app.network.ServiceRequestParams;
import app.config.AppConfig;
import com.drabera.mobile.android.frameworks.service.net.NetRequest;
import com.drabera.mobile.android.frameworks.service.net.SoapRequest;

import android.content.Context;

public class ServiceRequest extends NetRequest
{
	public String sessionId = "";

	public String accountId = "";

	public String responseBody = "";

	public ServiceRequest(Context context, SoapRequest request) {
		super(AppConfig.getPlatformUrl(context), request);

	}

	@Override
	public boolean isErrorResponse(String data) {
		responseBody = data;
		return true;
	}

	@Override
	public void onDataReady() throws ServiceException {

	}

	public ServiceRequest(SoapRequest request, String url) {
		super(url, request);

	}

	public ServiceRequest(Context context, ServiceRequestParams request) {
		super(AppConfig.getPlatformUrl(context), request);

	}

	public ServiceRequest(ResponseCallback callback, String url) {
		super(url, callback);

	}
}
