/*
 * NetRequest subclass whose constructors choose the endpoint, either the platform URL derived from
 * a Context or an explicit one, and pass a SOAP request, request params or a response callback to
 * the superclass. isErrorResponse stores every response in responseBody and returns true for all
 * of them, and onDataReady does nothing.
 */
package com.drabera.mobile.android.frameworks.service;

import app.config.AppConfig;
import app.network.ResponseCallback;
import app.network.ServiceException;
import app.network.ServiceRequestParams;

import com.drabera.mobile.android.frameworks.service.net.NetRequest;
import com.drabera.mobile.android.frameworks.service.net.SoapRequest;

import android.content.Context;

public class NetworkRequestTask extends NetRequest {
	public String requestBody = "";
	public String soapAction = "";
	public String responseBody = "";

	public @Override boolean isErrorResponse(String response) {
		responseBody = response;
		return true;
	};

	/**
	 * The Context-based constructors resolve the platform URL once, at construction, so a later
	 * URL change does not affect this request.
	 */
	public NetworkRequestTask(Context context, SoapRequest request) {
		super(AppConfig.getPlatformUrl(context), request);
	}

	public NetworkRequestTask(SoapRequest request, String endPoint) {
		super(endPoint, request);
	}

	public NetworkRequestTask(Context context, ServiceRequestParams params) {
		super(AppConfig.getPlatformUrl(context), params);
	}

	public NetworkRequestTask(ServiceRequestParams params, String endPoint) {
		super(endPoint, params);
	}

	public NetworkRequestTask(ResponseCallback responseCallback, String endPoint) {
		super(endPoint, responseCallback);
	}

	@Override
	public void onDataReady() throws ServiceException {
	}

}
