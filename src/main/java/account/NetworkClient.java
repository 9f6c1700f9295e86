/*
 * Performs HTTP calls through one shared instance: GET and form POST requests on the Apache
 * HttpClient, a form-encoded session call, and a SOAP POST over HttpURLConnection. Each public
 * byte, stream or string method builds a fresh client with createHttpClient, which adds a carrier
 * WAP proxy when the preferred APN asks for one. It then runs executeRequest or executeFormPost,
 * copies the 200 response body into memory and shuts the client down in a finally block. Most
 * failures surface as ServiceException with a message key; invokeWebService returns error strings
 * instead, and callSoap returns null on a non-200 status.
 */
package account;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import app.network.ServiceException;
import app.session.SessionRequest;

public class NetworkClient {
	
	public static final String TAG = NetworkClient.class.getSimpleName();
	/**
	 * Carrier WAP gateway hosts that createHttpClient sets as the proxy for the CTWAP and CMWAP
	 * APN types, both with PROXY_PORT, which is parsed to the int 80 there.
	 */
	public static final String CTWAP_PROXY_HOST = "10.0.0.200";
	public static final String CMWAP_PROXY_HOST = "10.0.0.172";
	public static final String PROXY_PORT = "80";
	/**
	 * Content URI of the preferred APN, whose first row detectApnType reads.
	 */
	public static Uri APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	
	/**
	 * Created eagerly at class load; the private constructor leaves getInstance as the only way to
	 * reach it, and it keeps no per-request state.
	 */
	private static NetworkClient INSTANCE = new NetworkClient();
	/**
	 * The characters besides letters, digits and "_-!.~'()*" that stand unquoted in a path or query, the
	 * percent sign of an escape among them.
	 */
	private static final String LEGAL_URI_CHARS = ";/?:@&=+$,[]%";
	
	/**
	 * Header names that invokeWebService fills with the request's session id and credentials.
	 */
	private String wsHeaderName = "WSHeader";
	private String serviceSoapHeaderName = "ServiceSoapHeader";
	
	/**
	 * Form field names posted by invokeWebService, one per SessionRequest value.
	 */
	private String routeNameKey = "RouteName";
	private String userAccountKey = "UserAccount";
	private String appIdKey = "AppID";
	private String responseTypeKey = "ResponseType";
	private String appInfoKey = "AppInfo";
	private String parametersKey = "Parameters";
	
	/**
	 * Result of detectApnType; only CTWAP and CMWAP make createHttpClient set a proxy, every other
	 * value means a direct connection.
	 */
	public enum ApnType {
		CMWAP, CMNET, Unknow, CTWAP,CTNET,_3GNET,_3GWAP
	}
	
	private NetworkClient()  {
	}
	
	public static NetworkClient getInstance() {
		return INSTANCE;
	}
	
	/**
	 * The URI of url on port. Characters that are not legal in a URI are quoted, while escapes already in the
	 * URL ("%20") stay as they are. The fragment is dropped.
	 */
	private static URI toUri(URL url, int port) throws URISyntaxException {
		return new URI(url.getProtocol() + "://" + url.getHost() + ":" + port + Uri.encode(url.getPath(), LEGAL_URI_CHARS)
				+ (url.getQuery() == null ? "" : "?" + Uri.encode(url.getQuery(), LEGAL_URI_CHARS)));
	}

	/**
	 * Runs one GET, or a POST whose body is postData as UTF-8 text with null sent as empty, on the
	 * caller's client and returns the still unread entity of a 200 response. A null or empty URL
	 * returns null without any request. Status 500 maps to network.serverError and any other
	 * non-200 status to network.
	 */
	private HttpEntity executeRequest(String resUrl, String postData,Context context, boolean isPost, DefaultHttpClient client) throws ServiceException {
		
		HttpEntity res = null;
		
		if(resUrl != null && !"".equals(resUrl)) {

			DefaultHttpClient httpClient = client;
			try {
				URL url = new URL(resUrl);
				int port = url.getPort();
				// getPort is -1 when the URL names no port; getDefaultPort then gives the scheme's
				// port, 80 for http and 443 for https, so toUri always gets a real number.
				if(port == -1) {
					port = url.getDefaultPort();
				}
				
				URI uri = toUri(url, port);
				HttpResponse response = null;
				
				if (isPost) {
					HttpPost post = new HttpPost(uri);
					post.setEntity(new StringEntity(postData == null ? "" : postData,"utf-8"));
					response = httpClient.execute(post);
					
				} else {
					HttpGet get = new HttpGet(uri);
					response = httpClient.execute(get);
				}
				
				if (response.getStatusLine().getStatusCode() == 200) {
					
					res = response.getEntity();
				} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
					
					throw new ServiceException("network.serverError");
				} else {

					throw new ServiceException("network");
				}

			} catch (MalformedURLException e) {
				// These three exceptions extend IOException and are caught before it, so each
				// keeps its own message key.
				throw new ServiceException("network.url.format");
			} catch (URISyntaxException e) {
				throw new ServiceException("network.uri.syntax");
			} catch (UnsupportedEncodingException e) {
				throw new ServiceException("network.encoding");
			} catch (ClientProtocolException e) {
				throw new ServiceException("network.http.protocol");
			} catch (IOException e) {
				throw new ServiceException("network.io.exception");
			}
		}

		return res;
	}
	
	/**
	 * Like a POST through executeRequest, but the body is params encoded as an
	 * application/x-www-form-urlencoded UTF-8 form. Params must not be null, since its entries are
	 * read before any request. Example: a map of a=1 and b=x y posts a=1&b=x+y, in the map's
	 * iteration order.
	 */
	private HttpEntity executeFormPost(String resUrl, Map<String, String> params,Context context, DefaultHttpClient client) throws ServiceException {
		
		HttpEntity res = null;
		
		if(resUrl != null && !"".equals(resUrl)) {
			
			try {
				DefaultHttpClient httpClient = client;
				URL url = new URL(resUrl);
				int port = url.getPort();
				if(port == -1) {
					port = url.getDefaultPort();
				}
				URI uri = toUri(url, port);
				
				List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
				for(Map.Entry<String, String> entry : params.entrySet()) {
					qparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				
				HttpPost post = new HttpPost(uri);
				UrlEncodedFormEntity query = new UrlEncodedFormEntity(qparams, "UTF-8");
				post.setEntity(query);
				
				HttpResponse response = httpClient.execute(post);
				
				if (response.getStatusLine().getStatusCode() == 200) {
					
					res = response.getEntity();
				} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR ) {
					
					throw new ServiceException("network.serverError");
				} else {
					
					throw new ServiceException("network");
				}
			} catch (MalformedURLException e) {
				throw new ServiceException("network.url.format");
			} catch (URISyntaxException e) {
				throw new ServiceException("network.uri.syntax");
			} catch (UnsupportedEncodingException e) {
				throw new ServiceException("network.encoding");
			} catch (ClientProtocolException e) {
				throw new ServiceException("network.http.protocol");
			} catch (IOException e) {
				throw new ServiceException("network.io.exception");
			}
		}
		return res;
	}

	private DefaultHttpClient createHttpClient(Context context) {
		ApnType apnType = detectApnType(context);
		HttpHost proxy = null;
		if (ApnType.CTWAP.equals(apnType)) {
			proxy = new HttpHost(CTWAP_PROXY_HOST,Integer.parseInt(PROXY_PORT));
		} else if (ApnType.CMWAP.equals(apnType)) {
			proxy = new HttpHost(CMWAP_PROXY_HOST,Integer.parseInt(PROXY_PORT));
		}
		
		BasicHttpParams p = new BasicHttpParams();
		int timeoutConnection = 10 * 1000; // 设置请求的连接超时
		HttpConnectionParams.setConnectionTimeout(p, timeoutConnection);
		int timeoutSocket = 10 * 1000; // 设置请求的数据读取超时
		HttpConnectionParams.setSoTimeout(p, timeoutSocket);
		
		DefaultHttpClient httpClient = new DefaultHttpClient(p);
		// WAP 代理只在非 Wi-Fi 连接时使用
		if (!isWifiConnected(context) && proxy != null) {
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		return httpClient;
	}

	private ApnType detectApnType(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(APN_URI,new String[] { "_id", "name", "apn", "proxy", "port" }, null, null, null);
			// On an empty cursor moveToFirst leaves it past the end, which isAfterLast detects
			// before any column is read.
			c.moveToFirst();
			if (c.isAfterLast()) {
				return ApnType.Unknow;
			}
			String id = c.getString(0);
			String name = c.getString(1);
			String apn = c.getString(2);
			String proxy = c.getString(3);
			String port = c.getString(4);
			c.close();

			if (("CTWAP".equalsIgnoreCase(apn) || "CTWAP".equalsIgnoreCase(name))&& !TextUtils.isEmpty(proxy) && !TextUtils.isEmpty(port)) {
				return ApnType.CTWAP;
			} else if (("CTNET".equalsIgnoreCase(apn)|| "CTNET".equalsIgnoreCase(name))&& TextUtils.isEmpty(proxy) && TextUtils.isEmpty(port)) {
				return ApnType.CTNET;
			} else if (("CMWAP".equalsIgnoreCase(apn)|| "CMWAP".equalsIgnoreCase(name))&& !TextUtils.isEmpty(proxy) && !TextUtils.isEmpty(port)) {
				return ApnType.CMWAP;
			} else if (("CMNET".equalsIgnoreCase(apn)|| "CMNET".equalsIgnoreCase(name))&& TextUtils.isEmpty(proxy) && TextUtils.isEmpty(port)) {
				return ApnType.CMNET;
			} else if (("3GWAP".equalsIgnoreCase(apn)|| "3GWAP".equalsIgnoreCase(name))&& !TextUtils.isEmpty(proxy) && !TextUtils.isEmpty(port)) {
				return ApnType._3GWAP;
			} else if (("3GNET".equalsIgnoreCase(apn)|| "3GNET".equalsIgnoreCase(name))&& TextUtils.isEmpty(proxy) && TextUtils.isEmpty(port)) {
				return ApnType._3GNET;
			} else {
				return ApnType.Unknow;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ApnType.Unknow;
		} finally {
			// Closes the cursor on every path, the early returns and the exception included.
			if (c != null) {
				c.close();
			}
		}
	}
	
	/**
	 * Posts six form fields from the request, with the session id and credentials as headers, on
	 * its own client using NetworkTimeouts' values and no APN proxy. It returns the 200 body as a
	 * string. Failures are returned, not thrown: ERROR_INTERFACE with the status code or exception
	 * text, ERROR_INVOKE_SOCKET for a read timeout, ERROR_INVOKE_CONNECT for a connect timeout;
	 * callers must check the text.
	 */
	public String invokeWebService(String invokeUrl, SessionRequest invokeRequest) throws ServiceException{
		
		List<BasicNameValuePair> invokeParams = new ArrayList<BasicNameValuePair>();
		// The AppID field carries the session id and ResponseType the device type; the six pairs
		// go out in this order.
		invokeParams.add(new BasicNameValuePair(routeNameKey, invokeRequest.getAction()));
		invokeParams.add(new BasicNameValuePair(userAccountKey, invokeRequest.getAccount()));
		invokeParams.add(new BasicNameValuePair(appIdKey, invokeRequest.getSessionId()));
		invokeParams.add(new BasicNameValuePair(responseTypeKey,invokeRequest.getDeviceType()));
		invokeParams.add(new BasicNameValuePair(appInfoKey, invokeRequest.getAppInfo()));
		invokeParams.add(new BasicNameValuePair(parametersKey, invokeRequest.getExtraData()));
		DefaultHttpClient invokeClient = null;
		try {
			// The URL goes to HttpPost as given, not through toUri, so a string that is not a
			// legal URI fails here and comes back as ERROR_INTERFACE.
			HttpPost post = new HttpPost(invokeUrl);
			post.addHeader(wsHeaderName, invokeRequest.getSessionId());
			post.addHeader(serviceSoapHeaderName, invokeRequest.getCredentials());
			BasicHttpParams p = new BasicHttpParams();
			int timeoutConnection = NetworkTimeouts.getConnectTimeout();
			int timeoutSocket = NetworkTimeouts.getSoTimeout();
			HttpConnectionParams.setConnectionTimeout(p, timeoutConnection);
			HttpConnectionParams.setSoTimeout(p, timeoutSocket);
			HttpEntity en = new UrlEncodedFormEntity(invokeParams, "UTF-8");
			post.setEntity(en);
			invokeClient = new DefaultHttpClient(p);
			HttpResponse hr = invokeClient.execute(post);
			
			if(hr.getStatusLine().getStatusCode() == 200){
				HttpEntity he = hr.getEntity();
				return EntityUtils.toString(he);
			}
			return "ERROR_INTERFACE\n接口异常 ( StatusCode = "+hr.getStatusLine().getStatusCode()+" )";
		} catch (SocketTimeoutException e) {
			// Both timeout types extend IOException and are caught before the general Exception,
			// so each keeps its own result string.
			return "ERROR_INVOKE_SOCKET";
		} catch (ConnectTimeoutException e) {
			return "ERROR_INVOKE_CONNECT";
		} catch (Exception e) {
			e.printStackTrace();
			return "ERROR_INTERFACE\n"+e.toString();
		} finally {
			// invokeClient stays null when the failure comes before it is built; otherwise its
			// connections are released on every path.
			if (invokeClient != null) {
				invokeClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * 得到字节数组形式的http请求返回的数据，默认为get方式
	 * @param context
	 * @param resUrl
	 * @return
	 * @throws ServiceException
	 */
	public byte[] getBytes(Context context, String resUrl) throws ServiceException {

		// The body is fully copied into the array before the finally block shuts the client down,
		// since the entity's stream belongs to that connection.
		final DefaultHttpClient client = createHttpClient(context);
		try {
			HttpEntity entity = executeRequest(resUrl, null, context, false, client);
			return EntityUtils.toByteArray(entity);
		} catch (IOException e) {
			throw new ServiceException("network.entity.to.bytearray");
		} finally {
			client.getConnectionManager().shutdown();
			
		}
	}
	
	/**
	 * 得到字节数组形式的http请求返回的数据，post方式发送数据 
	 * @param context
	 * @param resUrl
	 * @param params
	 * @return
	 * @throws ServiceException
	 */
	public byte[] postFormBytes( Context context,String resUrl, Map<String, String> params) throws ServiceException {
		
		// Same pattern as getBytes, with params sent as a form POST through executeFormPost.
		final DefaultHttpClient client = createHttpClient(context);
		try {
			HttpEntity entity = executeFormPost(resUrl, params,context, client);
			return EntityUtils.toByteArray(entity);
		} catch (IOException e) {
			throw new ServiceException("network.entity.to.bytearray");
		} finally {
			client.getConnectionManager().shutdown();
			
		}
	}
	
	/**
	 * 得到字节数组形式的http请求返回的数据，get或post方式发送数据
	 * @param context
	 * @param resUrl
	 * @param throughPost
	 * @return
	 * @throws ServiceException
	 */
	public byte[] requestBytes(Context context, String resUrl, boolean throughPost) throws ServiceException {

		// With throughPost true, executeRequest sends a POST with an empty body; false gives the
		// same GET as getBytes.
		final DefaultHttpClient client = createHttpClient(context);
		try {
			HttpEntity entity = executeRequest(resUrl, null,context, throughPost, client);
			return EntityUtils.toByteArray(entity);
		} catch (IOException e) {
			throw new ServiceException("network.entity.to.bytearray");
		} finally {
			client.getConnectionManager().shutdown();
			
		}
	}

	/**
	 * 得到输入流型式的http请求返回的数据，get方式发送数据。请确保返回的数据必须是二进制型，而不是字符形式。
	 * @param context
	 * @param resUrl
	 * @return
	 * @throws ServiceException
	 */
	public InputStream getStream(Context context, String resUrl) throws ServiceException {

		final DefaultHttpClient client = createHttpClient(context);
		try {
			HttpEntity entity = executeRequest(resUrl, null, context, false, client);
			// The body is buffered in memory because the finally block shuts the connection down
			// before the caller reads; the returned stream no longer touches the network.
			return new ByteArrayInputStream(EntityUtils.toByteArray(entity));

		} catch (IllegalStateException e) {
			throw new ServiceException("network.entity.obtained");
		} catch (IOException e) {
			throw new ServiceException("network.entity.create.stream");
		} finally {
			client.getConnectionManager().shutdown();
			
		}
	}
	
	/**
	 * 得到输入流型式的http请求返回的数据，post方式发送数据。请确保返回的数据必须是二进制型，而不是字符形式。
	 * @param context
	 * @param resUrl
	 * @param params
	 * @return
	 * @throws ServiceException
	 */
	public InputStream postFormStream(Context context,String resUrl, Map<String, String> params) throws ServiceException {

		final DefaultHttpClient client = createHttpClient(context);
		try {
			HttpEntity entity = executeFormPost(resUrl, params,context, client);
			// Same buffering as getStream, over executeFormPost.
			return new ByteArrayInputStream(EntityUtils.toByteArray(entity));

		} catch (IllegalStateException e) {
			throw new ServiceException("network.entity.obtained");
		} catch (IOException e) {
			throw new ServiceException("network.entity.create.stream");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}


	/**
	 * 与WebService交互<br>
	 * @param url
	 * @param soapAction
	 * @param soapRequest
	 * @param usedCharset
	 * @return
	 * @throws ServiceException
	 */
	public String callSoap(String url,String soapAction,String soapRequest,String usedCharset) throws ServiceException {
		
		HttpURLConnection conn = null;
		String response = "";
		
		try {
			URL soapUrl = new URL(url);
			conn = (HttpURLConnection) soapUrl.openConnection();
			// Request properties, method, timeouts and the doOutput flag must all be set before
			// connect, since HttpURLConnection rejects them once connected.
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			// Content-Length and the written body both come from getBytes with the platform
			// default charset, so the two agree.
			conn.setRequestProperty("Content-Length", String.valueOf(soapRequest.getBytes().length));
			// The SOAPAction value is a fixed prefix followed by soapAction.
			conn.setRequestProperty("SOAPAction", "http://gateway.example/MobileBase/WSGateT/" + soapAction);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			
			OutputStream os = conn.getOutputStream();
			os.write(soapRequest.getBytes());
			os.close();
			
			// Only a 200 is read; any other status returns null, and the connection is still
			// released in finally.
			if (conn.getResponseCode() ==  HttpStatus.SC_OK) {
				
				// An unknown usedCharset name raises UnsupportedEncodingException, an IOException,
				// so it ends as network.io.exception.
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), usedCharset));
				String line = null;
				while ((line = br.readLine()) != null) {
					// readLine drops each line terminator and this puts back one newline, so a
					// body of a, CRLF, b comes back as a, LF, b, LF, always with a trailing
					// newline.
					response += (line + "\n");
				}
				br.close();
			}
			else {
				return null;
			}
			
		} catch (MalformedURLException e) {
			throw new ServiceException("network.url.format");
		} catch (IOException e) {
			throw new ServiceException("network.io.exception");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return response;
	}
	
	/**
	 * 与HTTP网关交互，并返回字符串
	 * @param context
	 * @param resUrl
	 * @param params
	 * @return
	 * @throws ServiceException
	 */
	public String postFormString(Context context,String resUrl, Map<String, String> params, String charset) throws ServiceException {
		// A null or blank charset, such as a single space, falls back to utf-8; an unknown name
		// ends as network.encoding.
		String usedCharset = (charset == null || charset.trim().length() == 0) ? "utf-8" :  charset;
		
		try {
			return new String(postFormBytes(context, resUrl, params),  usedCharset);
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException("network.encoding");
		}
	}
	
	public String getString(Context context, String resUrl, String charset) throws ServiceException {
		// Same charset fallback as postFormString, over a GET.
		String usedCharset = (charset == null || charset.trim().length() == 0) ? "utf-8" :  charset;
		
		try {
			return new String(getBytes(context, resUrl),  usedCharset);
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException("network.encoding");
		}
	}

	/**
	 * A null or empty URL returns null without a request. An exception escaping invokeWebService,
	 * such as the NullPointerException of a null request, is rethrown keyed network.encoding;
	 * ordinary failures still arrive as error strings.
	 */
	public String invokeWebServiceSafe(String invokeUrl, SessionRequest invokeRequest) throws ServiceException{
		if(invokeUrl != null && !"".equals(invokeUrl)) {
			try {
				return invokeWebService(invokeUrl, invokeRequest);
			}catch(Exception e){
				throw new ServiceException("network.encoding");
			}
		}else{
			return null;
		}
	}
	
	/**
	 * True only when an active network exists, background data is allowed, and that network is
	 * Wi-Fi and connected or connecting; mobile data or no network gives false, which lets
	 * createHttpClient install the WAP proxy.
	 */
	public boolean isWifiConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && connectivity.getBackgroundDataSetting()) {
			int netType = info.getType();
			int netSubtype = info.getSubtype();
		
			return netType == ConnectivityManager.TYPE_WIFI && info.isConnectedOrConnecting();
		}
		return false;
	}
}
