package com.evdalix.android.hr.sax.handler;

import java.util.ArrayList;

import app.hr.salary.RecruitPostType;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Builds one RecruitPostType per dtRetu element from its vcItemShort and vcItemName children. A field
 * closing outside a dtRetu finds itemInfo null.
 */
public class ItemInfoHandler extends DefaultHandler2{
	public String currentTag;
	public StringBuffer buffer = new StringBuffer();
	public InputSource inputSource;
	public ArrayList<RecruitPostType> itemInfos = new ArrayList<RecruitPostType>();
	public RecruitPostType itemInfo;
	
	private String readText() {
		return buffer.toString();
	}
	
	/**
	 * Returns the live list, which keeps growing if the handler is reused.
	 */
	public ArrayList<RecruitPostType> getItemInfos() {
		return itemInfos;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Chunks of one element's text are appended, since the parser may split it.
		if (currentTag != null && currentTag.equals("vcItemShort")) {// 当前节点是dtRetu的子节点vcItemShort
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcItemName")) {// 当前节点是dtRetu的子节点vcItemName
			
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
		if (localName.equals("dtRetu")) {
			itemInfos.add(itemInfo);
			
		}else if (localName.equals("vcItemShort")) {// 当前结束的是dtRetu的子节点vcItemShort
			endCDATA();// 结束CDATA段，字符内容代表vcItemShort字段的内容结束。
			itemInfo.setTypeCode(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcItemName")) {// 当前结束的是dtRetu的子节点vcItemName
			endCDATA();// 结束CDATA段，字符内容代表vcItemName字段的内容结束。
			itemInfo.setTypeName(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}
	}
	

	@Override
	public void startCDATA() throws SAXException {
		// 当某个字段开始解析相应值时，需要将StringBuffer类型的变量先清空，为收集新值作准备。
		if (buffer == null) {
			buffer = new StringBuffer();
		} else {
			// Emptied at the start of each field by startElement. A field with no text gives an
			// empty string.
			buffer.delete(0, buffer.length());
		}
		super.startCDATA();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {// 解析到标签时就会触发该函数。uri:命名空间，localName：标签名，qName：带前缀标签名，atts：属性列表。
		currentTag = localName = qName;// 当前正解析的是该标签一次传入。
		// localName is empty from a parser that is not namespace aware, so it is taken from qName.
		if (localName.equals("dtRetu")) {
			itemInfo = new RecruitPostType();
			
		}else if (localName.equals("vcItemShort")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcItemName")) {
			startCDATA();// 该标记下有字符
			
		}
	}
}
