/*
 * Turns XML strings into HR domain objects: a job posting, an employee's base information, an
 * emergency contact, a user summary and a post record. Each of the five typed methods follows the
 * same path: reject null or empty input, run a namespace-aware XmlPullParser over the string, and
 * on every start tag compare the local name case-insensitively against a fixed list. The section's
 * root tag creates a fresh object, and each known child tag fills one field with its text.
 * Exceptions are printed and whatever object exists at that point is returned, which may be partly
 * filled or null. parseWithHandler instead streams the string through a SAX parser into a
 * caller-supplied handler.
 */
package app.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.hr.salary.RecruitPost;
import app.hr.salary.EmployeeInfo;
import app.hr.salary.EmergencyContact;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static methods and no fields, and every call builds its own factory and parser, so
 * calls share no state.
 */
public class XmlParser {
	
 
	/**
	 * The argument must not be null, because StringReader throws NullPointerException on null. In
	 * parseWithHandler this call sits before the try block, so that exception reaches the caller
	 * instead of being printed.
	 */
	public static InputSource createInputSource(String xmlStr) {
		return new InputSource(new StringReader(xmlStr));   
    }	
	
	/**
	 * A new RecruitPost starts at every dtRetu start tag, so with several of them only the last
	 * one is returned. Tag names are compared ignoring case. Because the parser is namespace
	 * aware, getName gives the local name without any prefix.
	 */
	public static RecruitPost parseJobPost(String xml) {
		
		// Stays null when the input is null or empty, or when no dtRetu tag appears before the
		// document ends or an exception stops the loop.
		RecruitPost detail = null;
		// Only null and the exact empty string are skipped, so a whitespace-only string still goes
		// to the parser and fails there.
		if (xml != null && (! xml.equals(""))) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
    			factory.setNamespaceAware(true);
    			XmlPullParser parser = factory.newPullParser();
    			parser.setInput(new StringReader(xml));
    			// The first event is START_DOCUMENT, which matches no case and falls through to
    			// the next() call at the bottom of the loop.
    			int eventType = parser.getEventType();
    			
    			while (eventType != XmlPullParser.END_DOCUMENT) {
    				switch (eventType) {
    			     // 开始元素事件  
                    case XmlPullParser.START_TAG:
                    	String name = parser.getName();
                    	if (name.equalsIgnoreCase("dtRetu")) {
                    		detail = new RecruitPost();
						} else if (name.equalsIgnoreCase("vcOrganName")) {
							// nextText returns the element's text and leaves the parser on the
							// matching END_TAG. For example, <vcOrganName>HQ</vcOrganName> yields
							// "HQ", and an empty <vcOrganName/> yields "". Per the XmlPullParser
							// contract, an element with child elements makes nextText throw
							// instead.
							detail.setOrganName(parser.nextText());
						} else if (name.equalsIgnoreCase("iGetinNum")) {
							// The headcount is stored as the raw text, and no number is parsed
							// here.
							detail.setHeadcount(parser.nextText());
						} else if (name.equalsIgnoreCase("vcPostTypeName")) {
							detail.setPostTypeName(parser.nextText());
						} else if (name.equalsIgnoreCase("vcSalary")) {
							detail.setSalary(parser.nextText());
						} else if (name.equalsIgnoreCase("dPublishTime")) {
							detail.setPublishTime(parser.nextText());
						} else if (name.equalsIgnoreCase("dEndTime")) {
							detail.setEndTime(parser.nextText());
						} else if (name.equalsIgnoreCase("vcViewPlace")) {
							detail.setInterviewPlace(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcWorkPlace")) {
							detail.setWorkPlace(parser.nextText());
						} else if (name.equalsIgnoreCase("vcEduRequest")) {
							detail.setEduRequest(parser.nextText());
						} else if (name.equalsIgnoreCase("vcLanguageRequest")) {
							detail.setLanguageRequest(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcWorkLenRequest")) {
							detail.setWorkLenRequest(parser.nextText());
						} else if (name.equalsIgnoreCase("vcSpeRequest")) {
							detail.setSpecialityRequest(parser.nextText());
						} else if (name.equalsIgnoreCase("vcEmail")) {
							detail.setEmail(parser.nextText());
						} else if (name.equalsIgnoreCase("tAddContent")) {
							detail.setDescription(parser.nextText());
						} else if (name.equalsIgnoreCase("tAddContent2")) {
							// equalsIgnoreCase compares whole names, so tAddContent and
							// tAddContent2 never match each other's branch.
							detail.setRequirements(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcPostName")) {
							detail.setPostName(parser.nextText());
						} 
                    	break;
    				}
    				// After a nextText call this step moves past the END_TAG it left, so the loop
    				// resumes with the next sibling.
    				eventType = parser.next();  
    			}
			} catch (XmlPullParserException e) {
				// Every exception is caught and printed rather than thrown, so a failure partway
				// through returns the fields that were set before it.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return detail;
	}
	
	/**
	 * BaseInfo creates the record, and parsing stops at the first PostRecord or EMERGENCY start
	 * tag. For example, in
	 * <r><BaseInfo><vcEmployeeID>E1</vcEmployeeID></BaseInfo><PostRecord><vcEmployeeID>E2</vcEmployeeID></PostRecord></r>
	 * the record keeps E1, and the PostRecord section is never read.
	 */
	public static EmployeeInfo parseEmployeeInfo(String xml) {
		
		EmployeeInfo detail = null;
		if (xml != null && (! xml.equals(""))) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
    			factory.setNamespaceAware(true);
    			XmlPullParser parser = factory.newPullParser();
    			parser.setInput(new StringReader(xml));
    			int eventType = parser.getEventType();
    			
    			while (eventType != XmlPullParser.END_DOCUMENT) {
    				switch (eventType) {
    			     // 开始元素事件  
                    case XmlPullParser.START_TAG:
                    	String name = parser.getName();
                    	if (name.equalsIgnoreCase("BaseInfo")) {
                    		detail = new EmployeeInfo();
						} else if (name.equalsIgnoreCase("PostRecord")) {
							// Returning here keeps a vcEmployeeID inside a later PostRecord
							// section from overwriting the employee's own value, since the other
							// parsers show that tag appears in those sections too.
							return detail;
						}  else if (name.equalsIgnoreCase("EMERGENCY")) {
							return detail;
						} else if (name.equalsIgnoreCase("HR_STATUS")) {
							// HR_STATUS and HR_STATUS_DESC are distinct names under whole-name
							// comparison, so this branch receives only the status itself.
							detail.setHrStatus(parser.nextText());
						}  else if (name.equalsIgnoreCase("ACTION_REASON")) {
							detail.setActionReason(parser.nextText());
						} else if (name.equalsIgnoreCase("HR_STATUS_DESC")) {
							detail.setHrStatusDesc(parser.nextText());
						}   else if (name.equalsIgnoreCase("ACTION")) {
							// ACTION matches only that exact name, so ACTION_REASON was already
							// handled by its own branch above.
							detail.setAction(parser.nextText());
						} else if (name.equalsIgnoreCase("vcEmployeeID")) {
							detail.setEmployeeId(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcAccount")) {
							detail.setAccount(parser.nextText());
						}  else if (name.equalsIgnoreCase("cSex")) {
							detail.setSex(parser.nextText());
						}  else if (name.equalsIgnoreCase("EmployeeName")) {
							detail.setEmployeeName(parser.nextText());
						}   else if (name.equalsIgnoreCase("NAME_AC")) {
							detail.setNameAc(parser.nextText());
						}  else if (name.equalsIgnoreCase("OrganName")) {
							// OrganName is also read by parseUserInfo, so the same tag name can
							// fill two different objects depending on which method is called.
							detail.setOrganName(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcbirthday")) {
							detail.setBirthday(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcpolityVisage")) {
							detail.setPolityVisage(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcPredicable")) {
							detail.setPredicable(parser.nextText());
						} else if (name.equalsIgnoreCase("vcHeight")) {
							detail.setHeight(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcBloodType")) {
							detail.setBloodType(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcNation")) {
							detail.setNation(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcPlace")) {
							detail.setPlace(parser.nextText());
						}  else if (name.equalsIgnoreCase("tBornLocation")) {
							detail.setBornLocation(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcIdCardNo")) {
							detail.setIdCardNo(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcWorkTypeName")) {
							detail.setWorkTypeName(parser.nextText());
						} else if (name.equalsIgnoreCase("vcContactPhone")) {
							detail.setContactPhone(parser.nextText());
						} else if (name.equalsIgnoreCase("vcIsContactPhoneSecret")) {
							// Secrecy markers such as this one are kept as the raw text and are
							// not interpreted here.
							detail.setContactPhoneSecret(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcRegLocation")) {
							detail.setRegLocation(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcMarriage")) {
							detail.setMarriage(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcLoveSpeciality")) {
							detail.setLoveSpeciality(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcSpeciality")) {
							detail.setSpeciality(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcSchoolName")) {
							detail.setSchoolName(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcEduLevel")) {
							detail.setEduLevel(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcEndTime")) {
							detail.setEndTime(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcphylum")) {
							detail.setPhylum(parser.nextText());
						} else if (name.equalsIgnoreCase("cFlag")) {
							detail.setFlag(parser.nextText());
						}  else if (name.equalsIgnoreCase("dEnterGroupTime")) {
							detail.setEnterGroupTime(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcHomePhone")) {
							detail.setHomePhone(parser.nextText());
						} else if (name.equalsIgnoreCase("vcIsHomePhoneSecret")) {
							detail.setHomePhoneSecret(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcMobile")) {
							detail.setMobile(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcMobileSecret")) {
							detail.setMobileSecret(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcWorkPhone")) {
							detail.setWorkPhone(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcWorkPhoneSecret")) {
							detail.setWorkPhoneSecret(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcEmail")) {
							detail.setEmail(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcPostLocation")) {
							detail.setPostLocation(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcPostCode")) {
							detail.setPostCode(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcEnterCompnayName")) {
							// The branch matches the tag spelling vcEnterCompnayName exactly as
							// written, apart from case.
							detail.setEnterCompanyName(parser.nextText());
						}  else if (name.equalsIgnoreCase("Party_Job")) {
							detail.setPartyJob(parser.nextText());
						}  else if (name.equalsIgnoreCase("COMPANYID")) {
							detail.setCompanyId(parser.nextText());
						}   else if (name.equalsIgnoreCase("DEPTID")) {
							detail.setDeptId(parser.nextText());
						} else if (name.equalsIgnoreCase("BUSINESS_UNIT")) {
							detail.setBusinessUnit(parser.nextText());
						} 
                    	break;
    				}
    				eventType = parser.next();  
    			}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return detail;
	}
	
	/**
	 * Unlike the other parsers, this one reads to the end of the document. EMERGENCY creates a
	 * contact, and a later PostRecord or BaseInfo start tag discards it. For sections in the order
	 * BaseInfo, PostRecord, EMERGENCY the contact is returned. For EMERGENCY followed by BaseInfo
	 * the result is null.
	 */
	public static EmergencyContact parseEmergencyContact(String xml) {
		
		EmergencyContact detail = null;
		if (xml != null && (! xml.equals(""))) {
			try {

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
    			factory.setNamespaceAware(true);
    			XmlPullParser parser = factory.newPullParser();
    			parser.setInput(new StringReader(xml));
    			int eventType = parser.getEventType();
    			
    			while (eventType != XmlPullParser.END_DOCUMENT) {
    				switch (eventType) {
    				     // 开始元素事件  
                    case XmlPullParser.START_TAG:
                    	String name = parser.getName();
                    	if (name.equalsIgnoreCase("EMERGENCY")) {
                    		detail = new EmergencyContact();
						} else if (name.equalsIgnoreCase("PostRecord")) {
							// Clearing the reference makes tags inside this section fall outside
							// any contact.
							detail = null;
						} else if (name.equalsIgnoreCase("BaseInfo")) {
							detail = null;
						} else if (name.equalsIgnoreCase("vcEmployeeID")) {
							// vcEmployeeID also occurs in the BaseInfo and PostRecord sections,
							// where detail is null, so this guard makes the tag count only inside
							// an EMERGENCY section.
							if (detail != null) {
								detail.setEmployeeId(parser.nextText());
							}
						} else if (name.equalsIgnoreCase("vcENAME")) {
							// The contact fields have no null check, so they are filled only after
							// an EMERGENCY tag has created the object.
							detail.setName(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcERELATIONSHIP")) {
							detail.setRelation(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcEADDRESS")) {
							detail.setAddress(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcEPOSTAL")) {
							detail.setPostalCode(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcEPHONE")) {
							detail.setPhone(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcEFLAG")) {
							detail.setFlag(parser.nextText());
						} 
                    	break;
    				}
    				eventType = parser.next();  
    			}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return detail;
	}
	
	/**
	 * Reads a single UserInfo section with four fields. A repeated UserInfo tag replaces the
	 * earlier object, so the last one wins.
	 */
	public static UserEntity parseUserInfo(String xml) {
		
		UserEntity detail = null;
		if (xml != null && (! xml.equals(""))) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
    			factory.setNamespaceAware(true);
    			XmlPullParser parser = factory.newPullParser();
    			parser.setInput(new StringReader(xml));
    			int eventType = parser.getEventType();
    			
    			while (eventType != XmlPullParser.END_DOCUMENT) {
    				switch (eventType) {
    				     // 开始元素事件  
                    case XmlPullParser.START_TAG:
                    	String name = parser.getName();
                    	if (name.equalsIgnoreCase("UserInfo")) {
                    		detail = new UserEntity();
						} else if (name.equalsIgnoreCase("EAccount")) {
							// The EAccount tag fills the account field, and AccountName below
							// fills a separate field.
							detail.setAccount(parser.nextText());
						} else if (name.equalsIgnoreCase("AccountName")) {
							detail.setAccountName(parser.nextText());
						}  else if (name.equalsIgnoreCase("OrganName")) {
							detail.setOrganName(parser.nextText());
						}  else if (name.equalsIgnoreCase("Position")) {
							detail.setPosition(parser.nextText());
						} 
                    	break;
    				}
    				eventType = parser.next();  
    			}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return detail;
	}
	
	
	/**
	 * PostRecord creates a record, each further PostRecord tag replaces it, and the first
	 * EMERGENCY tag returns the current one. For PostRecord A, PostRecord B, EMERGENCY the result
	 * is B, and nothing after EMERGENCY is read.
	 */
	public static PostRecord parsePostRecord(String xml) {
		
		PostRecord detail = null;
		if (xml != null && (! xml.equals(""))) {
			try {

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
    			factory.setNamespaceAware(true);
    			XmlPullParser parser = factory.newPullParser();
    			parser.setInput(new StringReader(xml));
    			int eventType = parser.getEventType();
    			
    			while (eventType != XmlPullParser.END_DOCUMENT) {
    				switch (eventType) {
    				     // 开始元素事件  
                    case XmlPullParser.START_TAG:
                    	String name = parser.getName();
                    	if (name.equalsIgnoreCase("PostRecord")) {
                    		detail = new PostRecord();
						} else if (name.equalsIgnoreCase("EMERGENCY")) {
							// Returning here stops the vcEmployeeID inside the emergency section
							// from overwriting the post record's value.
							return detail;
						} else if (name.equalsIgnoreCase("vcEmployeeID")) {
							// A BaseInfo section usually comes before any PostRecord and has its
							// own vcEmployeeID, which this guard skips while no record exists yet.
							if (detail != null) {
								detail.setEmployeeId(parser.nextText());
							}
						} else if (name.equalsIgnoreCase("iPostRecordID")) {
							detail.setPostRecordId(parser.nextText());
						}  else if (name.equalsIgnoreCase("nSerialID")) {
							detail.setSerialId(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcSerialName")) {
							detail.setSerialName(parser.nextText());
						}  else if (name.equalsIgnoreCase("iStateID")) {
							detail.setStateId(parser.nextText());
						}   else if (name.equalsIgnoreCase("vcStateName")) {
							detail.setStateName(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcPostID")) {
							// vcPostID fills postCode, while vcPostName on the next branch fills
							// post.
							detail.setPostCode(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcPostName")) {
							detail.setPost(parser.nextText());
						} else if (name.equalsIgnoreCase("cIfMost")) {
							detail.setIfMost(parser.nextText());
						} else if (name.equalsIgnoreCase("cIfMorB")) {
							// cIfMorB fills the roleType field.
							detail.setRoleType(parser.nextText());
						}  else if (name.equalsIgnoreCase("iflag")) {
							detail.setFlag(parser.nextText());
						} else if (name.equalsIgnoreCase("vcAdminLevelName")) {
							detail.setAdminLevelName(parser.nextText());
						}  else if (name.equalsIgnoreCase("vcCompanyName")) {
							detail.setCompanyName(parser.nextText());
						}   else if (name.equalsIgnoreCase("iOrganNodeID")) {
							detail.setOrganNodeId(parser.nextText());
						} 
                    	break;
    				}
    				eventType = parser.next();  
    			}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return detail;
	}
	   
	
	/**
	 * The handler is registered only as the ContentHandler, so it receives element and text events
	 * but none of DefaultHandler2's lexical or declaration callbacks. No error handler is set, and
	 * parse problems surface as exceptions that are printed below.
	 */
	public static void parseWithHandler(DefaultHandler2 handler, String xml) {
					
		InputSource inputSource = createInputSource(xml);
						
    	try {
    			// A default SAXParserFactory is not namespace aware, so the handler gets element
    			// names in qName while localName may be empty.
    			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
    			XMLReader xmlReader = parser.getXMLReader();
    			// external entities are never loaded
    			xmlReader.setEntityResolver(new EntityResolver() {
    				@Override
    				public InputSource resolveEntity(String publicId, String systemId) {
    					// Returning an empty source rather than null stops the parser from opening
    					// the systemId itself, and a reference to such an entity expands to no
    					// content.
    					return new InputSource(new StringReader(""));
    				}
    			});
    			// The handler must be registered before parse runs, since parse delivers all
    			// events during that single call.
    			xmlReader.setContentHandler(handler);
    			xmlReader.parse(inputSource);
        } catch (Exception e) {
        	// Parse failures and exceptions thrown by the handler are printed and not rethrown, so
        	// the caller learns of a failure only through what the handler recorded.
        	e.printStackTrace();    
        }
	}
}
