/*
 * Turns SAX events into a list of PostInfo records, one per dtRetu element, from seven child
 * fields. startElement notes the open tag in currentTag, starts a new PostInfo at each dtRetu and
 * empties the shared buffer for each field tag; characters appends text only while a field tag is
 * open; endElement clears currentTag, copies the buffer into the field's setter, and adds the
 * record to postInfos when dtRetu closes. A field closing outside any dtRetu finds postInfo null.
 */
package com.evdalix.android.hr.sax.handler;

import java.util.ArrayList;

import app.hr.salary.PostInfo;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class PostInfoHandler extends DefaultHandler2{
	/**
	 * Tag last opened, set to null on every close so whitespace between fields is not gathered
	 * into the buffer.
	 */
	public String currentTag;
	/**
	 * Holds one field's text at a time: cleared when a field opens, read when it closes.
	 */
	public StringBuffer buffer = new StringBuffer();
	public InputSource inputSource;
	public ArrayList<PostInfo> postInfos = new ArrayList<PostInfo>();
	/**
	 * Record being filled; a new one is made at each dtRetu start.
	 */
	public PostInfo postInfo;
	
	private String readText() {
		return buffer.toString();
	}
	
	/**
	 * Returns the field itself, so records from later parses with this instance land in the same
	 * list.
	 */
	public ArrayList<PostInfo> getPostInfos() {
		return postInfos;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text for one element may arrive in several chunks, so it is appended: "Sal" then "es"
		// give "Sales".
		if (currentTag != null && currentTag.equals("vcPostName")) {// 当前节点是dtRetu的子节点vcPostName
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcPostTypeName")) {// 当前节点是dtRetu的子节点vcPostTypeName
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcWorkPlace")) {// 当前节点是dtRetu的子节点vcWorkPlace
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcOrganName")) {// 当前节点是dtRetu的子节点vcOrganName
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("dPublishTime")) {// 当前节点是dtRetu的子节点dPublishTime
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("dEndTime")) {// 当前节点是dtRetu的子节点dEndTime
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("iPublishListID")) {// 当前节点是dtRetu的子节点iPublishListID
			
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
		localName = qName;// XmlParser.parseWithHandler is not namespace aware: the name comes in qName.
		currentTag = null;// 当前结束的是已解析的中的标记，所以当前标记要重置该变量。
		// With matched tags each record is added once, after all of its fields have been set.
		if (localName.equals("dtRetu")) {
			postInfos.add(postInfo);
			
		}else if (localName.equals("vcPostName")) {// 当前结束的是dtRetu的子节点vcPostName
			endCDATA();// 结束CDATA段，字符内容代表vcPostName字段的内容结束。
			postInfo.setPostName(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcPostTypeName")) {// 当前结束的是dtRetu的子节点vcPostTypeName
			endCDATA();// 结束CDATA段，字符内容代表vcPostTypeName字段的内容结束。
			postInfo.setPostTypeName(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcWorkPlace")) {// 当前结束的是dtRetu的子节点vcWorkPlace
			endCDATA();// 结束CDATA段，字符内容代表vcWorkPlace字段的内容结束。
			postInfo.setWorkPlace(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcOrganName")) {// 当前结束的是dtRetu的子节点vcOrganName
			endCDATA();// 结束CDATA段，字符内容代表vcOrganName字段的内容结束。
			postInfo.setOrganName(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("dPublishTime")) {// 当前结束的是dtRetu的子节点dPublishTime
			// Dates and the list ID are passed on as the raw element text; no parsing or trimming
			// happens in this handler.
			endCDATA();// 结束CDATA段，字符内容代表dPublishTime字段的内容结束。
			postInfo.setPublishTime(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("dEndTime")) {// 当前结束的是dtRetu的子节点dEndTime
			endCDATA();// 结束CDATA段，字符内容代表dEndTime字段的内容结束。
			postInfo.setEndTime(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("iPublishListID")) {// 当前结束的是dtRetu的子节点iPublishListID
			endCDATA();// 结束CDATA段，字符内容代表iPublishListID字段的内容结束。
			postInfo.setPublishListID(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}
	}
	

	/**
	 * Called by startElement for each field tag; without the clear, a post name "Clerk" followed
	 * by a work place "North" would read "ClerkNorth".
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
		// Uses qName only, so with a parser that reports prefixed names a tag such as p:dtRetu
		// matches none of the branches.
		currentTag = localName = qName;// 当前正解析的是该标签一次传入。
		if (localName.equals("dtRetu")) {
			postInfo = new PostInfo();
			
		}else if (localName.equals("vcPostName")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcPostTypeName")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcWorkPlace")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcOrganName")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("dPublishTime")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("dEndTime")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("iPublishListID")) {
			startCDATA();// 该标记下有字符
			
		}
	}
}
