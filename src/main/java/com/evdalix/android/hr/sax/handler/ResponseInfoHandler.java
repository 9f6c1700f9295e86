/*
 * Collects ResponseInfoEntity objects from ResponseInfo elements, filling Result,
 * vcDEPENDENT_BENEF and ErrorInfo from their text. startElement tracks the open tag, creates the
 * entity at ResponseInfo and clears the shared buffer for each of the three fields; characters
 * appends text only while one of them is open; endElement passes the buffered text to the matching
 * setter and adds the entity to responseInfos when ResponseInfo closes.
 */
package com.evdalix.android.hr.sax.handler;

import com.evdalix.android.hr.javabean.ws.ResponseInfoEntity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class ResponseInfoHandler extends DefaultHandler2{
	/**
	 * Reset to null at each element end, so text after a field closes is ignored.
	 */
	public String currentTag;
	public StringBuffer buffer = new StringBuffer();
	public InputSource inputSource;
	public ArrayList<ResponseInfoEntity> responseInfos = new ArrayList<ResponseInfoEntity>();
	/**
	 * Entity for the ResponseInfo element being read; a field closing before any ResponseInfo
	 * start finds it null.
	 */
	public ResponseInfoEntity responseInfo;
	
	private String readText() {
		return buffer.toString();
	}
	
	public ArrayList<ResponseInfoEntity> getResponseInfos() {
		return responseInfos;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks are appended: an ErrorInfo delivered as "time" and "out" is read as "timeout".
		if (currentTag != null && currentTag.equals("Result")) {// 当前节点是ResponseInfo的子节点Result
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcDEPENDENT_BENEF")) {// 当前节点是ResponseInfo的子节点vcDEPENDENT_BENEF
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("ErrorInfo")) {// 当前节点是ResponseInfo的子节点ErrorInfo
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}
	}
	
	
	@Override
	public void endCDATA() throws SAXException {
		super.endCDATA();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Same fallback as startElement, so a tag opened and closed under one parser reaches the
		// matching branch in both methods.
		if (localName == null || localName.length() == 0) localName = qName;
		currentTag = null;// 当前结束的是已解析的中的标记，所以当前标记要重置该变量。
		// A document with several ResponseInfo elements yields one list entry per element, in
		// document order.
		if (localName.equals("ResponseInfo")) {
			responseInfos.add(responseInfo);
			
		}else if (localName.equals("Result")) {// 当前结束的是ResponseInfo的子节点Result
			endCDATA();// 结束CDATA段，字符内容代表Result字段的内容结束。
			responseInfo.setResult(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcDEPENDENT_BENEF")) {// 当前结束的是ResponseInfo的子节点vcDEPENDENT_BENEF
			endCDATA();// 结束CDATA段，字符内容代表vcDEPENDENT_BENEF字段的内容结束。
			responseInfo.setVcDEPENDENT_BENEF(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("ErrorInfo")) {// 当前结束的是ResponseInfo的子节点ErrorInfo
			endCDATA();// 结束CDATA段，字符内容代表ErrorInfo字段的内容结束。
			responseInfo.setErrorInfo(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}
	}
	

	/**
	 * Runs from startElement for each field; clearing here keeps a Result value out of the
	 * following ErrorInfo text.
	 */
	@Override
	public void startCDATA() throws SAXException {
		// 当某个字段开始解析相应值时，需要将StringBuffer类型的变量先清空，为收集新值作准备。
		if (buffer == null) {
			buffer = new StringBuffer();
		} else {
			buffer.delete(0, buffer.length());
		}
		super.startCDATA();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {// 解析到标签时就会触发该函数。uri:命名空间，localName：标签名，qName：带前缀标签名，atts：属性列表。
		if (localName == null || localName.length() == 0) localName = qName;
		currentTag = localName;// 当前正解析的是该标签一次传入。
		// Tags are matched on localName, or on qName when the parser is not namespace-aware.
		if (localName.equals("ResponseInfo")) {
			responseInfo = new ResponseInfoEntity();
			
		}else if (localName.equals("Result")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcDEPENDENT_BENEF")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("ErrorInfo")) {
			startCDATA();// 该标记下有字符
			
		}
	}
}
