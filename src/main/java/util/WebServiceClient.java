/*
 * Sends SOAP requests to web services and parses the XML replies. Each request method checks
 * connectivity with isNetworkAvailable, then runs an HRCommonRequestAsyncTask with the caller's
 * callback. The task receives a URL from string resources and an envelope built by
 * buildSoapEnvelope. postSoapRequest performs a blocking POST of such an envelope and returns the
 * reply after XmlUtils.parseResponse. parseTagXml and parseNewDataSet cut one element out of an
 * XML string and map it to a class with Simple XML's Persister. The envelope header is filled from
 * AppConfig values.
 */
package util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.request.HRCommonRequestAsyncTask;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.AppConfig;
import account.DeviceInfo;
import app.session.ProtocolHelper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 调用服务
 */
public class WebServiceClient
{

    /**
     * 请求公司简介
     */
    public static void requestCompanyResume(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        // When offline, isNetworkAvailable has already shown a toast and nothing is sent. This
        // method then never hands the callback to anything, so callers must not wait on it.
        if (isNetworkAvailable(con)) {
            // execute receives two strings: the service URL from resources and the full envelope.
            // routeName selects the operation inside the InvokeService body.
            new HRCommonRequestAsyncTask(con, callback)
                    .execute(con.getString(R.string.url_company_resume), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 请求chiefhall接口
     */
    public static void requestChiefHall(Context con, String routeName, String param, HRCommonResponseCallback requestCallback) {
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, requestCallback).execute(con.getString(R.string.url_chiefhall), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 按标签名截取XML片段并解析
     */
    public static <T> T parseTagXml(Class<T> t, String xml, String tagName)
    {
        // The leading greedy part makes the capture start at the last opening tag, and the inner
        // greedy part runs to the last closing tag. For example, in "<a>1</a><a>2</a>" the capture
        // is "<a>2</a>".
        Matcher matcher = Pattern.compile("[\\S\\s]*(<" + tagName + ">[\\s\\S]*</" + tagName + ">)[\\s\\S]*")
                .matcher(xml);
        // When the tag is not found, the element string is empty, and any parse failure is
        // rethrown unchecked below.
        final String element = matcher.matches() ? matcher.group(1) : "";
        try
        {
            Serializer serializer = new Persister();
            // Passing false (non-strict) lets the XML carry elements and attributes the class does
            // not map, without failing.
            T value = serializer.read(t, element, false);
            return value;
        }
        catch (Exception ex)
        {
            // Checked parse errors are wrapped in a RuntimeException, so the caller gets either a
            // mapped object or an exception.
            throw new RuntimeException(ex);
        }
    }

    /**
     * 请求反馈
     */
    public static void requestFeedback(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_feedback), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 请求找一找
     */
    public static void requestFind(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_find), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 航班动态查询
     */
    public static void requestFlights(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_flights), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 请求广告
     */
	public static void requestAd(Context con, String routeName, String param, HRCommonResponseCallback callback) {
		if (isNetworkAvailable(con)) {
			new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_ad), buildSoapEnvelope(con, routeName, param));
		}
	}

	/**
	 * 请求水印
	 */
	public static void requestWatermark(Context con, String routeName, String param, HRCommonResponseCallback callback){
			if (isNetworkAvailable(con)) {
				new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_watermark), buildSoapEnvelope(con, routeName, param));
			}
	}
    /**
     * 网络判断处理
     */
    public static Boolean isNetworkAvailable(Context mContext)
    {
        // Shows a short toast and returns false when DeviceInfo reports no connection, and every
        // request method relies on this. It creates a Toast, so it needs a Looper thread, normally
        // the main thread.
        if (!DeviceInfo.isNetworkAvailable(mContext))
        {
            Toast.makeText(mContext, "网络不通,请设置网络后重试", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 业绩
     */
    public static void requestKpi(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_kpi), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 拼出SOAP模板(请求头)
     */
    public static String buildSoapEnvelope(Context context, String routeName, String param)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"> " +
                "<soap:Header>" +
                "<ServiceSoapHeader xmlns=\"http://tempuri.org/\">" +
                "<UserName>");
        // An empty or null secret leaves SessionID empty. Otherwise SessionID carries the secret
        // as encrypted by ProtocolHelper.encryptField under the name "Init".
        String secret = AppConfig.getInitResult(context).getAppSecret();
        /*
         * 调试状态走的和现场状态不一样
         */
        if (AppConfig.isDebugMode())
        {
            // In debug mode, UserName is this prefix followed by the host; otherwise it is just
            // the host.
            builder.append("demotest-");
        }
        // The session id goes into Password. routeName and param are inserted verbatim, so they
        // must already be valid XML content for the envelope to parse.
        builder.append(AppConfig.getHost())
                .append("</UserName>")
                .append("<Password>")
                .append(AppConfig.getSessionId())
                .append("</Password>")
                .append("</ServiceSoapHeader>")
                .append("<WSHeader xmlns=\"http://tempuri.org/\">")
                .append("<SessionID>")
                .append(TextUtils.isEmpty(secret) ? "" : ProtocolHelper.encryptField(context, "Init", secret))
                .append("</SessionID>").append("<CheckKey></CheckKey>")
                .append("</WSHeader>").append("</soap:Header>").append("<soap:Body>")
                .append("<InvokeService xmlns=\"http://tempuri.org/\">").append("<routeName>").append(routeName)
                .append("</routeName>").append("<param>").append(param).append("</param>")
                .append("</InvokeService>").append("</soap:Body>").append("</soap:Envelope>");
        return builder.toString();

    }

    /**
     * 执行postSOAP请求，并解析结果
     */
    public static String postSoapRequest(String ApiUrl,String info)
    {
        HttpURLConnection connection = null;
        try
        {
            // This is a blocking network call and has to run off the main thread, for example
            // inside an AsyncTask's background work.
            URL url = new URL(ApiUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            // Content-Length counts the same info.getBytes() bytes that are written below. On
            // Android those use UTF-8, which matches the charset declared in Content-Type.
            connection.setRequestProperty("Content-Length", String.valueOf(info.getBytes().length));
            connection.setRequestProperty("SOAPAction", "http://tempuri.org/InvokeService");
            connection.setRequestMethod("POST");
            // Allows 60 seconds to connect and 60 seconds for each read to wait for data.
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.connect();
            OutputStream os = connection.getOutputStream();
            os.write(info.getBytes());// 写入请求的字符串
            os.close();
            // Any status other than 200 skips reading and falls through to return null, as the
            // caught exceptions also do.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                String readLine;
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                        "UTF-8"));
                String ResponseString = "";
                while ((readLine = responseReader.readLine()) != null)
                {
                    // Every line gets a trailing newline, so the text passed to parseResponse
                    // always ends with one.
                    ResponseString += readLine + "\n";
                }
                responseReader.close();
                ResponseString = XmlUtils.parseResponse(ResponseString);
                return ResponseString;
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // disconnect runs on every path, including after the return from inside the try block.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        // null covers non-200 responses, malformed URLs and I/O failures alike, and callers cannot
        // tell them apart.
        return null;
    }

    /**
     * 解析newdataset
     */
    public static <T extends Object> T parseNewDataSet(Class<T> t, String xml)
    {
        // Same greedy capture as parseTagXml, fixed to NewDataSet. Only the last such element is
        // parsed.
        Matcher matcher = Pattern.compile("[\\S\\s]*(<NewDataSet>[\\s\\S]*</NewDataSet>)[\\s\\S]*")
                .matcher(xml);
        // When there is no NewDataSet element the string is empty. Parsing then works exactly as
        // in parseTagXml, including non-strict reading and the unchecked rethrow.
        final String dataSet = matcher.matches() ? matcher.group(1) : "";
        try
        {
            Serializer serializer = new Persister();
            T value = serializer.read(t, dataSet, false);
            return value;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 花名册查询
     */
    public static void requestRoster(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_roster), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 工资查询月
     */
    public static void requestSalaryMonth(Context con, String routeName, String param, HRCommonResponseCallback callback){
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_salary_month), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 工资查询月汇总
     */
    public static void requestSalaryMonthSummary(Context con, String routeName, String param, HRCommonResponseCallback callback){
        if (isNetworkAvailable(con)) {
            // Posts to the same url_salary_month resource as requestSalaryMonth; only routeName
            // and param distinguish the two requests.
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_salary_month), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 请求服务信息
     */
    public static void requestServiceMessages(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_servicemsg), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 请求服务信息
     */
    public static void requestServiceMessageList(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            // Uses the same URL as requestServiceMessages, so the two differ only in the routeName
            // and param the caller supplies.
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_servicemsg), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 投票
     */
    public static void requestVote(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_vote), buildSoapEnvelope(con, routeName, param));
        }
    }

    /**
     * 生日提醒
     */
    public static void requestBirthday(Context con, String routeName, String param, HRCommonResponseCallback callback) {
        if (isNetworkAvailable(con)) {
            // The last of the per-service wrappers. Each wrapper differs only in the URL string
            // resource it passes to execute.
            new HRCommonRequestAsyncTask(con, callback).execute(con.getString(R.string.url_birthday), buildSoapEnvelope(con, routeName, param));
        }
    }
}
