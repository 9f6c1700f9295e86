/*
 * Turns SAX events into a list of emergency contact records. startElement stores the open tag in
 * currentTag and, for a field tag, empties the shared buffer through startCDATA; characters
 * appends text only while currentTag names a field; endElement clears currentTag, passes the
 * buffer to that field's setter and, at dtRetu, appends the record. contactInfos only grows within
 * this class, so reusing one instance for a second parse appends to the first parse's records.
 */
package com.evdalix.android.hr.sax.handler;

import java.util.ArrayList;

import app.hr.salary.EmergencyContact;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Builds one EmergencyContact per dtRetu element from seven child fields. Each field must appear inside a
 * dtRetu, otherwise contactInfo is null when it closes. A dtRetu with none of these fields still
 * adds an empty EmergencyContact.
 */
public class ContactInfoHandler extends DefaultHandler2{
	/**
	 * Reset to null on every element end, so whitespace between one field's close and the next
	 * field's open is not collected.
	 */
	public String currentTag;
	/**
	 * Holds one field's text at a time: it is cleared when a field opens and read when that field
	 * closes.
	 */
	public StringBuffer buffer = new StringBuffer();
	public InputSource inputSource;
	public ArrayList<EmergencyContact> contactInfos = new ArrayList<EmergencyContact>();
	/**
	 * Replaced at each dtRetu start and added to contactInfos by reference when that dtRetu
	 * closes.
	 */
	public EmergencyContact contactInfo;
	
	private String readText() {
		return buffer.toString();
	}
	
	public ArrayList<EmergencyContact> getContactInfos() {
		return contactInfos;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one element's text over several calls, so chunks are appended rather than
		// assigned: "Ab" then "cd" give "Abcd".
		if (currentTag != null && currentTag.equals("vcEmployeeID")) {// 当前节点是dtRetu的子节点vcEmployeeID
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcENAME")) {// 当前节点是dtRetu的子节点vcENAME
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcERELATIONSHIP")) {// 当前节点是dtRetu的子节点vcERELATIONSHIP
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcEADDRESS")) {// 当前节点是dtRetu的子节点vcEADDRESS
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcEPOSTAL")) {// 当前节点是dtRetu的子节点vcEPOSTAL
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcEPHONE")) {// 当前节点是dtRetu的子节点vcEPHONE
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}else if (currentTag != null && currentTag.equals("vcEFLAG")) {// 当前节点是dtRetu的子节点vcEFLAG
			
			String s = new String(ch, start, length);
			buffer.append(s);
			super.characters(ch, start, length);
			
		}
	}
	
	
	/**
	 * Only forwards to the base method and leaves the buffer intact, so the readText call that
	 * follows in endElement still sees the field's text.
	 */
	@Override
	public void endCDATA() throws SAXException {
		super.endCDATA();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// A namespace-aware parser reports the bare name in localName; one that is not may leave
		// it empty and give the name only in qName.
		if (localName == null || localName.length() == 0) {
			localName = qName;
		}
		currentTag = null;// 当前结束的是已解析的中的标记，所以当前标记要重置该变量。
		if (localName.equals("dtRetu")) {
			contactInfos.add(contactInfo);
			
		}else if (localName.equals("vcEmployeeID")) {// 当前结束的是dtRetu的子节点vcEmployeeID
			endCDATA();// 结束CDATA段，字符内容代表vcEmployeeID字段的内容结束。
			contactInfo.setEmployeeId(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcENAME")) {// 当前结束的是dtRetu的子节点vcENAME
			endCDATA();// 结束CDATA段，字符内容代表vcENAME字段的内容结束。
			contactInfo.setName(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcERELATIONSHIP")) {// 当前结束的是dtRetu的子节点vcERELATIONSHIP
			endCDATA();// 结束CDATA段，字符内容代表vcERELATIONSHIP字段的内容结束。
			contactInfo.setRelation(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcEADDRESS")) {// 当前结束的是dtRetu的子节点vcEADDRESS
			endCDATA();// 结束CDATA段，字符内容代表vcEADDRESS字段的内容结束。
			contactInfo.setAddress(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcEPOSTAL")) {// 当前结束的是dtRetu的子节点vcEPOSTAL
			endCDATA();// 结束CDATA段，字符内容代表vcEPOSTAL字段的内容结束。
			contactInfo.setPostalCode(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcEPHONE")) {// 当前结束的是dtRetu的子节点vcEPHONE
			endCDATA();// 结束CDATA段，字符内容代表vcEPHONE字段的内容结束。
			contactInfo.setPhone(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}else if (localName.equals("vcEFLAG")) {// 当前结束的是dtRetu的子节点vcEFLAG
			endCDATA();// 结束CDATA段，字符内容代表vcEFLAG字段的内容结束。
			contactInfo.setFlag(readText());// 将SAX解析此字段的内容：字符时已经读取到StringBuffer中，这时拿来设置到对象中对应的变量里。
			
		}
	}
	

	/**
	 * Clearing here is what keeps fields apart: without it a name "Ann" followed by a phone "555"
	 * would read "Ann555". The null branch covers the public buffer field having been set to null
	 * from outside.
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
	
	/**
	 * For <dtRetu><vcENAME>Ann</vcENAME></dtRetu>: startElement(dtRetu) makes a record,
	 * startElement(vcENAME) clears the buffer, characters appends "Ann", endElement(vcENAME) calls
	 * setName("Ann"), and endElement(dtRetu) adds the record to the list.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {// 解析到标签时就会触发该函数。uri:命名空间，localName：标签名，qName：带前缀标签名，atts：属性列表。
		if (localName == null || localName.length() == 0) {
			localName = qName;
		}
		currentTag = localName;// 当前正解析的是该标签一次传入。
		// A new EmergencyContact for each dtRetu, so values from one record do not carry over into the
		// next.
		if (localName.equals("dtRetu")) {
			contactInfo = new EmergencyContact();
			
		}else if (localName.equals("vcEmployeeID")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcENAME")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcERELATIONSHIP")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcEADDRESS")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcEPOSTAL")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcEPHONE")) {
			startCDATA();// 该标记下有字符
		
		}else if (localName.equals("vcEFLAG")) {
			startCDATA();// 该标记下有字符
			
		}
	}
}
