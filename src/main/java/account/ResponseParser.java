/*
 * Turns XML replies into objects with an XmlPullParser: parseMobileInit builds a t0.InitResult
 * with an optional t0.VersionInfo, and parseKeys builds EncryptionKeys. Both walk start tags in
 * document order, create the result when its root tag appears and fill fields from the text of
 * later tags matched by name, skipping other tags. They differ on errors: parseMobileInit keeps
 * whatever it had built, parseKeys returns null.
 */
package account;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResponseParser {

    /**
     * Returns null for null or empty input, or when no MobileInit tag is seen. Parse errors are
     * printed, not thrown, so a partly filled init result can come back.
     */
    public static t0.InitResult parseMobileInit(String xml) {
    	
    	t0.InitResult initResult = null;
    	t0.VersionInfo versionInfo = null;
    	
        if (xml == null || xml.equals(""))
            return initResult;
        
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName gives the local name, so a prefixed tag such as
            // ns:SessionID still matches.
            factory.setNamespaceAware(true);
            
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
           
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
		        switch (eventType) {
		        
		        case XmlPullParser.START_TAG:
		        	
	                String tagName = parser.getName();
	                // Tags match case-insensitively at any depth. A later MobileInit replaces the
	                // initResult built so far. A child tag before MobileInit dereferences null, and
	                // the catch below then returns null.
	                if (tagName.equalsIgnoreCase("MobileInit")) {
	                	initResult = new t0.InitResult();
	                    
	                } else if (tagName.equalsIgnoreCase("DeviceInfoIsGot")) {
	                	// nextText reads the element's text and leaves the parser on its end tag;
	                	// an element holding child elements makes it throw, which ends the walk
	                	// and keeps the result built so far.
	                	initResult.setDeviceInfoIsGot(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("SessionID")) {
	                	initResult.setSessionId(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("c2sKey")) {
	                	initResult.setC2sKey(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("s2cKey")) {
	                	initResult.setS2cKey(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("c2sType")) {
	                	initResult.setC2sType(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("s2cType")) {
	                	initResult.setS2cType(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("QueryDev")) {
	                	initResult.setQueryDev(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("CheckAppVersion")) {
	                	// Each CheckAppVersion attaches a new VersionInfo; a version field tag
	                	// before it meets a null versionInfo, ending the walk with initResult
	                	// returned as built so far.
	                	versionInfo = new t0.VersionInfo();
	                	initResult.setVersionInfo(versionInfo);
	                } else if (tagName.equalsIgnoreCase("UpdateLevelID")) {
	                	versionInfo.setUpdateLevelId(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("IsNewVersion")) {
	                	versionInfo.setIsNewVersion(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("CurrentAppVersion")) {
	                	versionInfo.setCurrentAppVersion(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("CurrentDownloadURL")) {
	                	versionInfo.setCurrentDownloadUrl(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("CurrentReleaseTime")) {
	                	versionInfo.setCurrentReleaseTime(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("UpdateVerChangeInfo")) {
	                	versionInfo.setUpdateVerChangeInfo(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("VerChangeInfo")) {
	                	versionInfo.setVerChangeInfo(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("UpdateDownloadURL")) {
	                	versionInfo.setUpdateDownloadUrl(parser.nextText());
	                } else if (tagName.equalsIgnoreCase("UpdateReleaseTime")) {
	                	versionInfo.setUpdateReleaseTime(parser.nextText());
	                }
		            
		            break;
		            
		        // End tags and text need no handling, since field text is taken by nextText.
		        case XmlPullParser.END_TAG:
		        case XmlPullParser.TEXT:
		        	break;
	                
		        default:
		        	break;
		        }
		        // After nextText the parser sits on an end tag, so next moves on past that
		        // element.
		        eventType = parser.next();
            }

        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
            
        } catch (IOException ex) {
            ex.printStackTrace();
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return initResult;
    }
    
    /**
     * Builds an EncryptionKeys from XML whose Key tag starts the object; null or empty input gives
     * null. The type tags match only under the spellings reqEncrpytType and respEncrpytType.
     * Example: a Key element holding only publicKey1 with text A gives publicKey1 A and every
     * other field empty.
     */
    public static EncryptionKeys parseKeys(String xml) {
    	
    	EncryptionKeys keysFromService = null;
    	
        if (xml == null || "".equals(xml)) {
            return keysFromService;
        }
        
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	
		        switch (eventType) {
		        
		        case XmlPullParser.START_TAG:
		        	
		        	String tagName = parser.getName();
		        	if (tagName.equalsIgnoreCase("Key")) {
		        		// Each Key tag starts a fresh object, so with several Key elements only
		        		// the fields after the last one survive.
		        		keysFromService = new EncryptionKeys();
		        	}
		        	else if (tagName.equalsIgnoreCase("reqEncrpytType")) {
		        		keysFromService.setReqEncryptType(parser.nextText());
		        	}
		        	else if (tagName.equalsIgnoreCase("respEncrpytType")) {
		        		keysFromService.setRespEncryptType(parser.nextText());
		        	}
		        	else if (tagName.equalsIgnoreCase("publicKey1")) {
		        		keysFromService.setPublicKey1(parser.nextText());
		        	}
		        	else if (tagName.equalsIgnoreCase("privateKey1")) {
		        		keysFromService.setPrivateKey1(parser.nextText());
		        	}
		        	else if (tagName.equalsIgnoreCase("publicKey2")) {
		        		keysFromService.setPublicKey2(parser.nextText());
		        	}
		        	else if (tagName.equalsIgnoreCase("privateKey2")) {
		        		keysFromService.setPrivateKey2(parser.nextText());
		        	}
		        	
		            break;
		            
		        case XmlPullParser.END_TAG:
		        case XmlPullParser.TEXT:
		        	break;
		        }

		        eventType = parser.next();
            }

        } catch (XmlPullParserException ex) {
            // Any failure, a field tag before Key included, drops the partial object and returns
            // null, unlike parseMobileInit.
            ex.printStackTrace();
            keysFromService = null;
            
        } catch (IOException ex) {
            ex.printStackTrace();
            keysFromService = null;
            
        } catch (Exception ex) {
            ex.printStackTrace();
            keysFromService = null;
        }
        
        return keysFromService;
    }
}
