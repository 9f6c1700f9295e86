/*
 * Describes one network request and turns its XML response into a map that a subclass reads. Each
 * constructor stores a URL plus one kind of request description and sets requestType to match,
 * leaving the other description fields null. When a response arrives, read unwraps it from the
 * SOAP envelope if soapRequest is set and lets isErrorResponse skip it. It then parses it with DOM
 * into parsedResult and, if that map holds entries, calls the abstract onDataReady, where values
 * are fetched through getValue. parsedResult is never cleared here, so successive reads accumulate
 * entries and later keys overwrite earlier ones.
 */
package com.drabera.mobile.android.frameworks.service.net;

import app.network.ResponseCallback;
import app.network.ServiceRequestParams;
import app.network.ServiceException;
import app.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public abstract class NetRequest implements ResponseReader {
	/**
	 * 参数以键值对形式拼接到url后的请求
	 */
	public final static int TYPE_MAP = 0;
	/**
	 * 带方法名的请求
	 */
	public final static int TYPE_STRING = 1;

	/**
	 * 请求方式为soap的请求
	 */
	public final static int TYPE_SOAP = 2;
	/**
	 * 请求参数由参数处理器提供
	 */
	public final static int TYPE_PARAMS = 3;
	
	/**
	 * 请求携带实体对象
	 */
	public final static int TYPE_ENTITY = 4;
	
	/**
	 * 请求类型
	 */
	public int requestType;

	/**
	 * Target address; the two map-based constructors append a query string to it before storing
	 * it.
	 */
	public String url;

	/**
	 * 请求的SoapRequest
	 */
	public SoapRequest soapRequest;
	
	/**
	 * 将解析出来的参数放入到该Map中
	 */
	public Map<String, Object> parsedResult;
	
	/**
	 * Set only by the two constructors that use TYPE_STRING; null for the other request types.
	 */
	public String method;

	/**
	 * Set only by the TYPE_ENTITY constructor.
	 */
	public ResponseCallback entity;
	
	public String content;
	
	/**
	 * Set only by the TYPE_PARAMS constructor.
	 */
	public ServiceRequestParams paramHandler;
	
	public File cacheFile;

	public NetRequest(String url, String method) {
		super();
		this.url = url;
		this.method = method;
		this.requestType = TYPE_STRING;
	}

	/**
	 * True when every child is a text node, so CDATA or comment children make it false; an element
	 * with no children would give true, but parseElement calls it only when children exist.
	 */
	private boolean isTextOnly(Element e){
		
		for(int i=0;i<e.getChildNodes().getLength();i++){
			Node node = e.getChildNodes().item(i);
			if(node.getNodeType()!=Node.TEXT_NODE){
				return false;
			}
		}
		
		return true;
	}
	
	/**
     * 递归解析元素
     */
    private HashMap<String, Object> parseElement(Element element) {
    	// Stays null for an element with no child nodes, so an empty root gives parseXml nothing
    	// to merge.
    	HashMap<String, Object> map = null;
        if (element == null) {
            return null;
        }
        NodeList nodes = element.getChildNodes();
        if (nodes.getLength() > 0) {
            map = new HashMap<String, Object>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                	// A child with content becomes either a concatenated text value or a nested
                	// map; whitespace text between elements has no children and no attributes, so
                	// it falls through both branches and is skipped.
                	if (node.getChildNodes() != null && node.getChildNodes().getLength() > 0) {
                		
                		Element el = (Element) node;
                		if(isTextOnly(el)){
                			// The value is stored as a StringBuilder rather than a String;
                			// getValue turns it into text with toString.
                			StringBuilder value = new StringBuilder();
                			for(int k=0;k<node.getChildNodes().getLength();k++){
                				Node tempNode = node.getChildNodes().item(k);
                				value.append(tempNode.getNodeValue());
                			}
                			// A repeated name gets the child's position appended, and positions
                			// count every child node including whitespace text: for
                			// "<r><a>1</a><a>2</a></r>" the keys are "a" and "a1".
                			if (map.containsKey(node.getNodeName())) {
                				map.put(node.getNodeName()+i, value);
                			} else {
                				map.put(node.getNodeName(), value);
                			}
                		}else{
                			if (map.containsKey(el.getTagName())) {
                    			map.put(el.getTagName()+i, parseElement(el));
                    		} else {
                    			map.put(el.getTagName(), parseElement(el));
                    		}
                		}
                    	
                	} else if(node.getAttributes() != null && node.getAttributes().getLength() > 0){//解析节点属性
                		
                		if (map.containsKey(node.getNodeName())) {
                			map.put(node.getNodeName()+i, parseAttributes(node));
                		} else {
                			map.put(node.getNodeName(), parseAttributes(node));
                		}
                	}
                	
            }
        }
        return map;
    }
    
    /**
     * Returns null for a null node and for a node with no attributes.
     */
    private HashMap<String, Object> parseAttributes(Node node){
    	HashMap<String, Object> map = null;
        if (node == null) {
            return null;
        }
        NamedNodeMap attributes = node.getAttributes();
        if (attributes.getLength() > 0) {
            map = new HashMap<String, Object>();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attrNode = attributes.item(i);
                map.put(attrNode.getNodeName(), attrNode.getNodeValue());
            }
        }
        return map;
    }
    
	/**
	 * Parsed entries are merged into parsedResult, so repeated calls accumulate. The prolog is
	 * added only when the map is first created. Parse failures are printed and return false.
	 * Otherwise the result is true whenever the map holds anything, including entries from
	 * earlier calls.
	 */
	private boolean parseXml(String res) throws XmlPullParserException, IOException {
		boolean result = false;
        if (this.parsedResult== null) {
        	this.parsedResult = new HashMap<String, Object>();
            if (res.indexOf("<?xml") == -1) {
                res = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + res;
            }
        }
        try {
        	DocumentBuilderFactory factory = DocumentBuilderFactory
        			.newInstance();
        	// 禁止解析外部实体，不支持这些特性的解析器照常使用
        	try {
        		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	} catch (ParserConfigurationException ignored) {
        	}
        	DocumentBuilder builder = factory.newDocumentBuilder();
        	Document document = builder
        	.parse(new ByteArrayInputStream(
        			res.getBytes()));

        	Element root = document.getDocumentElement();
        	// The root element itself is not a key; its children become the top-level entries, so
        	// "<r><a>1</a></r>" yields {a=1}.
        	HashMap<String, Object> parsed = parseElement(root);
        	if (parsed != null) {
        		parsedResult.putAll(parsed);
        	}
        } catch (IOException e) {
        	e.printStackTrace();
        	return false;
        } catch (ParserConfigurationException e) {
        	e.printStackTrace();
        	return false;
        } catch (SAXException e) {
        	e.printStackTrace();
        	return false;
        }
        result = parsedResult.size()>0;
        return result;
	}
	
	/**
	 * Returns null until a parse has stored the key; for a nested element the result is the
	 * HashMap's toString form rather than a single value.
	 */
	public String getValue(String k) {
		if (parsedResult!= null && parsedResult.containsKey(k)) {
			return parsedResult.get(k).toString();
		}
        return null;
    }

	public ResponseCallback getEntity() {
		return entity;
	}

	public ServiceRequestParams getParamHandler() {
		return paramHandler;
	}

	public SoapRequest getSoapRequest() {
		return soapRequest;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void read(String res) throws ServiceException {

		if (res != null) {
			// The payload arrives escaped inside the SOAP envelope. It is unescaped ("&amp;" last,
			// so an escaped "&lt;" in a value stays text), then cut between the last opening and
			// last closing method tags. For method "Foo",
			// "<r>&lt;Foo&gt;<a>1</a>&lt;/Foo&gt;</r>" yields "<a>1</a>".
			if (soapRequest != null) {
				res = res.replace("&lt;", "<");

				res = res.replace("&gt;", ">");

				res = res.replace("&amp;", "&");

				String action = "<" + soapRequest.getMethodName() + ">";

				int a = res.lastIndexOf(action);

				if (a == -1) {
					throw new ServiceException("network.soap.noaction");
				}
				int b = res.lastIndexOf("</" + soapRequest.getMethodName()
						+ ">");
				// Rejects a missing closing tag (b is -1) and one that starts before the opening
				// tag ends; with the opening tag at 3 and 5 characters long, b must be at least 8,
				// and b equal to 8 yields an empty payload.
				if (b < a + action.length()) {
					throw new ServiceException("network.soap.noaction");
				}

				res = res.substring(a + action.length(), b);
				System.out.println("接口数据集：" + res);
			}
			try {
				// Parse exceptions are printed and swallowed here, but a ServiceException thrown
				// by onDataReady propagates to the caller of read.
				if(!isErrorResponse(res)){
					if (parseXml(res)) {
						this.onDataReady();
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Called after a parse that leaves parsedResult non-empty; implementations read fields through
	 * getValue.
	 */
	public abstract void onDataReady() throws ServiceException;
	
	
	/**
	 * Accepts every response by default; a subclass returning true skips parsing and onDataReady
	 * for that response.
	 */
	public boolean isErrorResponse(String res){
		return false;
	}

	/**
	 * Builds "?k=v&k=v" from the map in the order AppUtils.toList returns the keys and appends it
	 * to url, so {a=1} gives url + "?a=1". A null map leaves url unchanged, an empty map leaves a
	 * bare trailing "?", and method stays null.
	 */
	public NetRequest(String url, Map<String, String> urlPram) {
		super();
		this.requestType = TYPE_MAP;
		if (urlPram != null) {
			List<String> key = AppUtils.toList(urlPram.keySet());

			StringBuilder b = new StringBuilder();
			b.append("?");
			for (int i = 0; i < key.size(); i++) {
				b.append(key.get(i));
				b.append("=");
				b.append(urlPram.get(key.get(i)));
				if (i < key.size() - 1) {
					b.append("&");
				}
			}
			url += b.toString();
		}
		this.url = url;
	}
	
	/**
	 * Builds the query string in the same way as the TYPE_MAP constructor, but types the request
	 * TYPE_STRING and keeps singleParam as method.
	 */
	public NetRequest(String url,Map<String, String> urlPram,String singleParam ) {
		super();
		this.requestType = TYPE_STRING;
		if (urlPram != null) {
			List<String> key = AppUtils.toList(urlPram.keySet());

			StringBuilder b = new StringBuilder();
			b.append("?");
			for (int i = 0; i < key.size(); i++) {
				b.append(key.get(i));
				b.append("=");
				b.append(urlPram.get(key.get(i)));
				if (i < key.size() - 1) {
					b.append("&");
				}
			}
			url += b.toString();
		}
		this.url = url;
		this.method = singleParam;
	}

	/**
	 * 通过SoapRequest对象来构建请求
	 */
	public NetRequest(String url, SoapRequest soaPRequest) {
		// method stays null; read takes the tag name it searches for from
		// soapRequest.getMethodName().
		this.url = url;
		this.soapRequest = soaPRequest;
		this.requestType = TYPE_SOAP;
	}
	
	public NetRequest(String url, ServiceRequestParams paramHandler) {
		this.url = url;
		this.paramHandler = paramHandler;
		this.requestType = TYPE_PARAMS;
	}

	public NetRequest(String url, ResponseCallback entity) {
		this.url = url;
		this.entity = entity;
		this.requestType = TYPE_ENTITY;
	}
}
