/*
 * Holds a reply's result, a dependent-benefit value and error text as private strings, each
 * reached through its own getter and setter. It has no XML annotations, and each field stays null
 * until set.
 */
package com.evdalix.android.hr.javabean.ws;

/**
 * 下载人员信息实体
 *
 */
public class ResponseInfoEntity {
	private String Result;//	结果
	private String vcDEPENDENT_BENEF;//	依赖的计划
	private String ErrorInfo;//	错误信息
	public String getErrorInfo() {
		return ErrorInfo;
	}
	public String getResult() {
		return Result;
	}
	public String getVcDEPENDENT_BENEF() {
		return vcDEPENDENT_BENEF;
	}
	public void setErrorInfo(String errorInfo) {
		ErrorInfo = errorInfo;
	}
	public void setResult(String result) {
		Result = result;
	}
	public void setVcDEPENDENT_BENEF(String vcDEPENDENT_BENEF) {
		this.vcDEPENDENT_BENEF = vcDEPENDENT_BENEF;
	}
	
}
