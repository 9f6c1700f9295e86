/*
 * Sends HTTP and SOAP requests and returns response bodies as bytes, streams or strings. When the
 * preferred APN is CTWAP or CMWAP and Wi-Fi is not connected, requests go through a fixed proxy
 * host. A single shared instance is obtained from getInstance. The byte, stream and string helpers
 * each build a fresh client with createHttpClient, which reads the APN through getApnType and the
 * Wi-Fi state through isWifiConnected; they pass that client to executeEntity or executeFormEntity
 * and shut it down in finally once the body has been read. The route, service and SOAP posts skip
 * the APN proxy and use a plain client or HttpURLConnection instead.
 */
package com.drabera.mobile.android.frameworks.service.net;

import app.network.ResponseCallback;
import app.network.ServiceException;
import app.network.ServiceRequestParams;
import app.util.AppUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ApnHttpClient {

    public static final String             TAG              = ApnHttpClient.class
                                                                    .getSimpleName();

    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach it.
     */
    private static ApnHttpClient           instance         = new ApnHttpClient();

    /**
     * Both proxy hosts use this port, and it is parsed to an int each time a proxy HttpHost is
     * built.
     */
    public static final String             proxyPort        = "80";

    public static final String             cmwapProxyHost   = "10.0.0.172";

    public static final String             ctwapProxyHost   = "10.0.0.200";

    /**
     * Name of the request header that carries a non-empty session id in postServiceForm.
     */
    private String                         soapHeaderName   = "WSHeader";

    /**
     * Preferred-APN record that getApnType reads for its name, apn, proxy and port columns.
     */
    public static Uri                      preferApnUri     = Uri.parse("content://telephony/carriers/preferapn");

    private ApnHttpClient() {

    }

    /**
     * Each call returns a new client that the caller owns, so the caller must shut down its
     * connection manager when done.
     */
    private DefaultHttpClient createHttpClient(Context context) {
        ApnHttpClient.ApnType apnType = getApnType(context);
        HttpHost proxy = null;
        if (ApnHttpClient.ApnType.CTWAP.equals(apnType))
            proxy = new HttpHost(ctwapProxyHost, Integer.parseInt(proxyPort));
        else if (ApnHttpClient.ApnType.CMWAP.equals(apnType))
            proxy = new HttpHost(cmwapProxyHost, Integer.parseInt(proxyPort));

        BasicHttpParams httpParameters = new BasicHttpParams();

        // Connect and read timeouts are both 10000 ms, so a stalled request fails after about 10
        // seconds with an IOException, which the execute methods map to network.io.exception.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);

        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        // The proxy is set as the default route only off Wi-Fi, so a CMWAP APN on Wi-Fi still
        // connects directly.
        if (!isWifiConnected(context) && proxy != null) {
            httpClient.getParams().setParameter("http.route.default-proxy",
                    proxy);
        }

        return httpClient;
    }
    
    /**
     * Classifies the preferred APN by matching the apn or name column, ignoring case. WAP types
     * need both proxy and port non-empty (per AppUtils.isEmpty), while NET types need both empty.
     * A matching name whose proxy settings fail that test falls through to the later checks and
     * usually ends as Unknow; for example "cmwap" with no proxy gives Unknow. Any exception,
     * including a null cursor, is printed and also gives Unknow.
     */
    private ApnHttpClient.ApnType getApnType(Context paramContext) {
        try {
            Cursor localCursor = paramContext.getContentResolver().query(preferApnUri, 
                    new String[] { "_id", "name", "apn", "proxy", "port" }, 
                    null, null, null);
            String apnName, apnStr, proxy, port;
            try {
                // An empty result leaves the cursor after the last row, which means no preferred
                // APN is set; the finally block still closes the cursor.
                localCursor.moveToFirst();
                if (localCursor.isAfterLast()) {
                    return ApnHttpClient.ApnType.Unknow;
                }
                localCursor.getString(0);
                apnName = localCursor.getString(1);
                apnStr = localCursor.getString(2);
                proxy = localCursor.getString(3);
                port = localCursor.getString(4);
            } finally {
                localCursor.close();
            }
            
            // The checks run in a fixed order and the first match wins. Order matters when the
            // columns name different types: apn "ctnet" with name "cmwap" and a proxy set fails
            // CTNET because the proxy is set, then matches CMWAP.
            if (("CTWAP".equalsIgnoreCase(apnStr)) || ("CTWAP".equalsIgnoreCase(apnName)))
            {
                if (!(AppUtils.isEmpty(proxy)) && !(AppUtils.isEmpty(port))) {
                    return ApnHttpClient.ApnType.CTWAP;
                }
                
            }
            if (("CTNET".equalsIgnoreCase(apnStr)) || ("CTNET".equalsIgnoreCase(apnName)))
            {
                if (AppUtils.isEmpty(proxy) && AppUtils.isEmpty(port)) {
                    return ApnHttpClient.ApnType.CTNET;
                }

            }
            if (("CMWAP".equalsIgnoreCase(apnStr)) || ("CMWAP".equalsIgnoreCase(apnName)))
            {
                if (!(AppUtils.isEmpty(proxy)) && !(AppUtils.isEmpty(port))) {
                    return ApnHttpClient.ApnType.CMWAP;
                }

            }
            if (("CMNET".equalsIgnoreCase(apnStr)) || ("CMNET".equalsIgnoreCase(apnName)))
            {
                if ((AppUtils.isEmpty(proxy)) && (AppUtils.isEmpty(port))) 
                    {
                        return ApnHttpClient.ApnType.CMNET;
                    }

            }
            if (("3GWAP".equalsIgnoreCase(apnStr)) || ("3GWAP".equalsIgnoreCase(apnName)))
            {
                if (!AppUtils.isEmpty(proxy) && !AppUtils.isEmpty(port)) {
                    return ApnHttpClient.ApnType._3GWAP;
                }

            }
            if (("3GNET".equalsIgnoreCase(apnStr)) || ("3GNET".equalsIgnoreCase(apnName)))
            {
                if (AppUtils.isEmpty(proxy) && AppUtils.isEmpty(port)) {
                    return ApnHttpClient.ApnType._3GNET;
                }

            }
            return ApnHttpClient.ApnType.Unknow;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return ApnHttpClient.ApnType.Unknow;
    }
    

    /**
     * The instance keeps no per-request state, because every request creates and closes its own
     * client or connection.
     */
    public static ApnHttpClient getInstance() {
        return instance;
    }

    /**
     * Runs a GET, or a POST with body as a UTF-8 string entity, and returns the response entity
     * unread only for status 200, so the caller must consume it before shutting the client down. A
     * null or empty url returns null. Status 500 throws network.serverError, any other non-200
     * status throws network, and each checked failure maps to its own ServiceException key.
     */
    private HttpEntity executeEntity(String url, String body,
            Context context, boolean post, DefaultHttpClient httpClient)
            throws ServiceException {
        if (url == null || "".equals(url))
            return null;
        DefaultHttpClient httpclient = httpClient;
        try{
            //有空格要先处理一下头，中间要是有空格，什么QUERY都不是了，会出错的，要做转化才行
            URL url1 = new URL(url);
            // When the URL has no explicit port, the protocol's default port is written into the authority.
            int port = url1.getPort();   
            port = port == -1 ? url1.getDefaultPort() : port;    
            String file = url1.getPath();
            String query = url1.getQuery();    
            URI uri = new URI(url1.getProtocol(),url1.getHost()+":"+port,file,query, null);

            HttpResponse response = null;
            if (post) {
                HttpPost httppost = new HttpPost(uri);
                httppost.setEntity(new StringEntity(body, "utf-8"));

                response = httpclient.execute(httppost);
            }else {
                HttpGet httpget = new HttpGet(uri);
                response = httpclient.execute(httpget);
            }

            if (response.getStatusLine().getStatusCode() == 200) {
                return response.getEntity();
            }
            else if (response.getStatusLine().getStatusCode() == 500) {
                throw new ServiceException("network.serverError");
            }
            else {
                throw new ServiceException("network");
            }
        }catch (MalformedURLException e) {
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

    /**
     * Uses the same URL rebuilding and status mapping as executeEntity, but always POSTs the map
     * as a UTF-8 application/x-www-form-urlencoded body with one pair per entry, in the map's
     * iteration order. An empty map sends an empty body.
     */
    private HttpEntity executeFormEntity(String url,
            Map<String, String> body, Context context, DefaultHttpClient httpClient)
            throws ServiceException {
        if (url == null || "".equals(url))
            return null;

        try {
            DefaultHttpClient httpclient = httpClient;
            //有空格要先处理一下头，中间要是有空格，什么QUERY都不是了，会出错的，要做转化才行
            URL url1 = new URL(url);
            int port = url1.getPort();   
            port = port == -1 ? url1.getDefaultPort() : port;    
            String file = url1.getPath();
            String query = url1.getQuery();    
            URI uri = new URI(url1.getProtocol(),url1.getHost()+":"+port,file,query, null);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            for (Entry<String, String> entry : body
                    .entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }

            HttpPost httppost = new HttpPost(uri);
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == 200) {
                return response.getEntity();
            }
            else if (response.getStatusLine().getStatusCode() == 500) {
                throw new ServiceException("network.serverError");
            }
            else {
                throw new ServiceException("network");
            }
        }catch (MalformedURLException e) {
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

    /**
     * Uses a bare client, with no APN proxy and no timeouts set here. Returns "" on a non-200
     * status; protocol and I/O failures are thrown as ServiceException, others are only printed.
     */
    public String fetchText(String url) throws ServiceException {
    	String returnObj = "";
    	HttpGet httpget = new HttpGet(url);
		// 创建HttpClient实例  
        HttpClient httpclient = new DefaultHttpClient();
        try {
        	HttpResponse response = httpclient.execute(httpget);
        	if (response.getStatusLine().getStatusCode() == 200) {
        		HttpEntity entity = response.getEntity();
    			returnObj = EntityUtils.toString(entity);
    			// Removes every line break, so "a\r\nb\nc" comes back as "abc".
    			returnObj = replaceRegex("(\\r\\n|\\r|\\n|\\n\\r)", "", returnObj);
    		}
        }catch (ClientProtocolException e) {
            throw new ServiceException("network.http.protocol");
        } catch (IOException e) {
            throw new ServiceException("network.io.exception");
        }catch (Exception e) {
        	// Any other failure is only printed, and the initial empty string is returned.
        	e.printStackTrace();
		} finally {
			// Runs on every path so the connections held by this one-off client are released.
			httpclient.getConnectionManager().shutdown();
		}
        
    	return returnObj;
    }

	/**
	 * 正则表达式替换
	 */
	public String replaceRegex(String regular, String replace, String input) {
		Pattern pattern = Pattern.compile("(?i)" + regular);
		Matcher matcher = pattern.matcher(input);
		// When nothing matches, the input is returned unchanged.
		if (matcher.find())
			input = input.replaceAll(regular, replace);
		return input;
	}
	
    /**
     * Rejects a null or empty url with network.url.format before any client is built. The whole
     * 200 body is read into memory before the finally block shuts the client down.
     */
    public byte[] getBytes(Context context, String url)
            throws ServiceException {
        if (url == null || "".equals(url))
            throw new ServiceException("network.url.format");

        DefaultHttpClient httpclient = createHttpClient(context);

        try {
                return EntityUtils.toByteArray(executeEntity(url, null, context, false,
                         httpclient));
        }
        catch (IOException e) {
            throw new ServiceException("network.entity.to.bytearray");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }


    /**
     * Form-post counterpart of getBytes. Non-200 statuses arrive as the ServiceException thrown by
     * executeFormEntity, and the body is fully read before shutdown.
     */
    public byte[] postFormBytes(Context context, String url,
            Map<String, String> body) throws ServiceException {
        DefaultHttpClient httpclient = createHttpClient(context);
        try {
                return EntityUtils.toByteArray(executeFormEntity(url,body, context, httpclient));
        }
        catch (IOException e) {
            throw new ServiceException("network.entity.to.bytearray");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * When postRequest is true this sends a POST with an empty string body, which gives
     * StringEntity a non-null value; otherwise it sends a GET.
     */
    public byte[] requestBytes(Context context, String url,
            boolean postRequest) throws ServiceException {
        DefaultHttpClient httpclient = createHttpClient(context);
        try {
            return EntityUtils.toByteArray(executeEntity(url, "", context, postRequest,
                    httpclient));
        }
        catch (IOException e) {
            throw new ServiceException("network.entity.to.bytearray");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * BufferedHttpEntity copies the body into memory, so the returned stream stays readable after
     * the finally block shuts down the client and its connection.
     */
    public InputStream getStream(Context context, String url)
            throws ServiceException {
        if (url == null || "".equals(url))
            throw new ServiceException("network.url.format");

        DefaultHttpClient httpclient = createHttpClient(context);
        try {
                return new BufferedHttpEntity(executeEntity(url, null, context, false, httpclient)).getContent();
        } catch (IllegalStateException e) {
            throw new ServiceException("network.entity.obtained");
        }
        catch (IOException e) {
            throw new ServiceException("network.entity.create.stream");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Form-post counterpart of getStream, with the same buffering so the stream outlives the
     * client.
     */
    public InputStream postFormStream(Context context, String url,
            Map<String, String> body) throws ServiceException {
        DefaultHttpClient httpclient = createHttpClient(context);
        try {
            return new BufferedHttpEntity(executeFormEntity(url,body, context, httpclient)).getContent();
        } catch (IllegalStateException e) {
            throw new ServiceException("network.entity.obtained");
        }
        catch (IOException e) {
            throw new ServiceException("network.entity.create.stream");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts five fixed form fields from the callback object with a plain client, so the APN proxy
     * and the timeouts from createHttpClient do not apply. A non-200 status or any failure leaves
     * the empty string as the result, and failures are printed rather than thrown.
     */
    public String postRouteForm(String url,ResponseCallback request) throws ServiceException{
    	String returnObj = "";
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("RouteName", request
				.getRouteName()));
		param.add(new BasicNameValuePair("UserAccount", request
				.getUserAccount()));
		param.add(new BasicNameValuePair("AppName", request.getAppName()));
		param.add(new BasicNameValuePair("AppInfo", request.getAppInfo()));
		param.add(new BasicNameValuePair("Parameters", request.getParameters()));
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try{
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(param,"UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				returnObj = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return returnObj;
    }
    
    /**
     * Follows the same flow as postRouteForm with six form fields.
     */
    public String postServiceForm(String url,ServiceRequestParams request) throws ServiceException{
    	String returnObj = "";
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("RtNo", request.getMethod()));
		param.add(new BasicNameValuePair("Account", request.getAccount()));
		param.add(new BasicNameValuePair("DevID", request.getDevId()));
		param.add(new BasicNameValuePair("AppID", request.getAppId()));
		param.add(new BasicNameValuePair("Appver", request.getAppVersion()));
		param.add(new BasicNameValuePair("Params", request.getParams()));
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try{
			HttpPost httppost = new HttpPost(url);
			// The session id goes in a header rather than in the form, and is left out when it is
			// null or empty.
			if (!TextUtils.isEmpty(request.getSessionId())) {
				httppost.addHeader(soapHeaderName, request.getSessionId());
			}
			httppost.setEntity(new UrlEncodedFormEntity(param,"UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				returnObj = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return returnObj;
    }

	/**
	 * Posts soapStr as XML over HttpURLConnection with 10-second timeouts, and builds the
	 * SOAPAction header from soapMethod. A 200 reply is decoded in charSet and read line by line,
	 * and each line gets "\n" appended, so "a\r\nb" comes back as "a\nb\n". Any other status
	 * returns null.
	 */
	public String callSoap(String soapUrl, String soapMethod, String soapStr,
			String charSet) throws ServiceException {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(soapUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Content-Type",
					"text/xml;charset=utf-8");
			// The length and the written body both come from soapStr.getBytes() in the platform
			// default charset, so the header matches the bytes actually sent.
			connection.setRequestProperty("Content-Length",
					String.valueOf(soapStr.getBytes().length));
			connection.setRequestProperty("SOAPAction",
					"http://gateway.example/MobileBase/WSGateT/" + soapMethod);
			connection.setRequestMethod("POST");
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.connect();
			OutputStream os = connection.getOutputStream(); // 得到url的输出流
			os.write(soapStr.getBytes());
			os.close();
			// Reading the response code completes the exchange, which is why it comes after the
			// body is written and the stream is closed.
			if (connection.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream(),
								charSet));
				String lines, response = "";
				while ((lines = reader.readLine()) != null) {
					response += lines + "\n";
				}
				reader.close();
				return response;
			}
		} catch (MalformedURLException e) {
			throw new ServiceException("network.url.format");
		} catch (IOException e) {
			throw new ServiceException("network.io.exception");
		} finally {
			// Runs on every path, including a thrown ServiceException, so the connection is always
			// released.
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}
	
    /**
     * A null or blank charSet falls back to utf-8, and an unknown charset name maps to
     * network.encoding.
     */
    public String getString(Context context, String url, String charSet) throws ServiceException {
        if(charSet==null || charSet.trim().length()==0)charSet="utf-8";
        
        try {
            return new String(getBytes(context, url), charSet);
        } catch (UnsupportedEncodingException e) {
            throw new ServiceException("network.encoding");
        }
    }
    
    /**
     * Uses the same charset defaulting as getString, applied to the bytes from postFormBytes.
     */
    public String postFormString(Context context, String url, Map<String, String> body, String charSet) throws ServiceException{
        if(charSet==null || charSet.trim().length()==0)charSet="utf-8";
        
        try {
            return new String(postFormBytes(context, url, body), charSet);
        } catch (UnsupportedEncodingException e) {
            throw new ServiceException("network.encoding");
        }
    }
    /**
     * A null or empty url returns null without sending anything. Any exception that reaches here
     * from postRouteForm is rethrown as network.encoding.
     */
    public String postRoute(String url,ResponseCallback request) throws ServiceException {
    	if (url == null || "".equals(url))
            return null;
        try {
              return postRouteForm(url,request);
          } catch (Exception e) {
              throw new ServiceException("network.encoding");
          }
  }
    /**
     * Same guard and exception mapping as postRoute, delegating to postServiceForm.
     */
    public String postService(String url,ServiceRequestParams request) throws ServiceException {
    	if (url == null || "".equals(url))
            return null;
        try {
              return postServiceForm(url,request);
          } catch (Exception e) {
              throw new ServiceException("network.encoding");
          }
  }
    /**
     * Defaults charSet to utf-8 and returns null for an empty serviceUri. Otherwise it sends
     * soapRequest's XML envelope under its method name and rethrows any exception from callSoap as
     * network.encoding.
     */
    public String callSoapRequest(String serviceUri, SoapRequest soapRequest,
            String charSet) throws ServiceException {
        if (charSet == null || charSet.trim().length() == 0)
            charSet = "utf-8";

        if (serviceUri == null || "".equals(serviceUri))
            return null;
        try {
              return callSoap(serviceUri, soapRequest.getMethodName(),
                      soapRequest.toString(), charSet);
          } catch (Exception e) {
              throw new ServiceException("network.encoding");
          }
    }
    
    /**
     * Returns true only when an active network exists, background data is enabled, the network
     * type is Wi-Fi, and it is connected or connecting. Every other case returns false.
     */
    public boolean isWifiConnected(Context context){
    	ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();
		
		if ((mNetworkInfo != null) && (mConnectivity.getBackgroundDataSetting())) {
			int netType = mNetworkInfo.getType();
			int netSubType = mNetworkInfo.getSubtype();
			
			StringBuilder strLog = new StringBuilder();
			strLog.append("netType:").append(netType).append(" netSubType:")
					.append(netSubType);
			
			if(ConnectivityManager.TYPE_WIFI == netType){
				return mNetworkInfo.isConnectedOrConnecting();
			}
		} else {
			StringBuilder strLog = new StringBuilder();
			strLog.append("!mConnectivity.getBackgroundDataSetting()")
					.append(mConnectivity.getBackgroundDataSetting());
		}
    	return false;
    }

    /**
     * Unknow covers three cases: no preferred APN, an unrecognised name, or a name whose proxy
     * settings don't fit its type. Only CTWAP and CMWAP make createHttpClient choose a proxy.
     */
    public static enum ApnType {
        CMWAP, CMNET, Unknow, CTWAP, CTNET, _3GNET, _3GWAP;

        private ApnType(){

        }
    }
}
