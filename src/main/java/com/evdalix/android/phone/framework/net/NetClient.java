/*
 * Builds gateway requests for login, version checks, device info and arbitrary named services,
 * runs them on a RequestTask and turns the reply text into ResultCallback success or failure
 * calls. Each public request method first checks connectivity and, except init, that GlobalConfig
 * already holds an init result. It then builds a SessionRequest through ProtocolHelper, wraps it
 * in a GatewayResponse and hands it to executeTask. When the task finishes, the body goes through
 * dispatchResult into processResponse, which classifies error strings, return codes and the
 * wrapped XML payload. The init call runs in MODE_INIT so its parsed result is stored globally,
 * which every later checked call depends on.
 */
package com.evdalix.android.phone.framework.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import account.AppConfig;
import account.DeviceInfo;
import account.ResponseParser;
import t0.InitResult;
import response.GatewayResponse;
import response.NetResponse;
import app.session.ProtocolHelper;
import app.session.SessionRequest;
import app.config.GlobalConfig;
import task.RequestTask;

public class NetClient {
    /**
     * Mode carried through executeTask into processResponse and ProtocolHelper.readConfig; only
     * MODE_INIT makes processResponse parse and store an init result.
     */
    private static final int MODE_COMMON = 0;
    private static final int MODE_INIT = 1;

    /**
     * Eagerly created shared instance returned by getInstance; the request methods are all static
     * and use no instance state.
     */
    private static NetClient INSTANCE = new NetClient();

    /**
     * The checks run with short-circuit &&, so the caller gets at most one failure callback and
     * nothing is sent when either fails. The user name is HTML-encoded and the password wrapped in
     * CDATA; a null for either becomes the text "null" through String.valueOf.
     */
    public static void login(final Context context, final String userName, final String password, final ResultCallback callback) {
        if (checkNetwork(context, callback)
                && checkInitialized(context, callback)) {
            String parameters =	"<Parameters>" +
                                    "<UserName>" + TextUtils.htmlEncode(String.valueOf(userName)) + "</UserName>" +
                                    "<Password>" + wrapCdata(password) + "</Password>" +
                                    "<IsGetUserInfo>true</IsGetUserInfo>" +
                                "</Parameters>";
            AppConfig.setHost(userName);
            SessionRequest request = ProtocolHelper.buildRequest(context,"ADLoginUser", "XML", parameters);
            GatewayResponse httpResponse = new GatewayResponse(request);
            executeTask(context, httpResponse, MODE_COMMON, callback);
        }
    }
    /**
     * Same as login except that the caller's type replaces the fixed "XML" passed to
     * ProtocolHelper.buildRequest.
     */
    public static void loginWithType(final Context context, final String type, final String userName, final String password, final ResultCallback callback) {
        if (checkNetwork(context, callback)
                && checkInitialized(context, callback)) {
            String parameters =	"<Parameters>" +
                    "<UserName>" + TextUtils.htmlEncode(String.valueOf(userName)) + "</UserName>" +
                    "<Password>" + wrapCdata(password) + "</Password>" +
                    "<IsGetUserInfo>true</IsGetUserInfo>" +
                    "</Parameters>";
            AppConfig.setHost(userName);
            SessionRequest request = ProtocolHelper.buildRequest(context,"ADLoginUser", type, parameters);
            GatewayResponse httpResponse = new GatewayResponse(request);
            executeTask(context, httpResponse, MODE_COMMON, callback);
        }
    }
    /**
     * The mode must be MODE_COMMON (0) or MODE_INIT (1). Only MODE_INIT stores the parsed init
     * result.
     */
    public static void dispatchResult(Context context, String result, ResultCallback callback,int mode) {
        processResponse(context, result, callback ,mode);
    }

    /**
     * Sends CheckAppVerInfo with an empty Parameters element; on success the readConfig output of
     * the reply reaches onSuccess as is.
     */
    public static void checkAppVersion(Context context, final ResultCallback callback) {
        if (checkNetwork(context, callback)
                && checkInitialized(context, callback)) {
            SessionRequest request = ProtocolHelper.buildRequest(context,"CheckAppVerInfo", "XML", "<Parameters></Parameters>");
            GatewayResponse httpResponse = new GatewayResponse(request);
            executeTask(context, httpResponse, MODE_COMMON, callback);
        }
    }
    /**
     * Same as checkAppVersion, with the caller's type in place of "XML".
     */
    public static void checkAppVersionWithType(Context context,final String type, final ResultCallback callback) {
        if (checkNetwork(context, callback)
                && checkInitialized(context, callback)) {
            SessionRequest request = ProtocolHelper.buildRequest(context,"CheckAppVerInfo", type, "<Parameters></Parameters>");
            GatewayResponse httpResponse = new GatewayResponse(request);
            executeTask(context, httpResponse, MODE_COMMON, callback);
        }
    }

    /**
     * The parameters must already be a complete XML fragment, since they reach buildRequest
     * without any encoding here.
     */
    public static void invokeService(Context context, String srvName, String parameters, final ResultCallback callback) {
        if (checkNetwork(context, callback)
                && checkInitialized(context, callback)) {
            SessionRequest request = ProtocolHelper.buildRequest(context,srvName, "XML", parameters);
            GatewayResponse httpResponse = new GatewayResponse(request);
            executeTask(context, httpResponse, MODE_COMMON, callback);
        }
    }
    /**
     * Same as invokeService, but the caller also chooses the type passed to buildRequest.
     */
    public static void invokeServiceRaw(Context context, String srvName,String type, String parameters, final ResultCallback callback) {
        if (checkNetwork(context, callback)
                && checkInitialized(context, callback)) {
            SessionRequest request = ProtocolHelper.buildRequest(context,srvName, type, parameters);
            GatewayResponse httpResponse = new GatewayResponse(request);
            executeTask(context, httpResponse, MODE_COMMON, callback);
        }
    }

    /**
     * A null response is ignored, and so is a response whose state field is not 3; in both cases
     * no callback fires at all.
     */
    private static void executeTask(final Context context, NetResponse response, final int mode, final ResultCallback callback) {
        if (null == response)
            return;
        if (response.state == 3) {
            // The listener feeds the finished response's body into dispatchResult with the mode
            // captured here; progress and cancel notifications are not forwarded to the callback.
            AsyncTask<NetResponse, Object, NetResponse> task = new RequestTask(context, new NetCallbacks.TaskListener() {
                @Override
                public void onResult(NetResponse netResponse) {
                    // The cast relies on every caller in this class passing a GatewayResponse into
                    // executeTask.
                    GatewayResponse httpResponse = (GatewayResponse) netResponse;
                    String result = httpResponse.body;
                    dispatchResult(context, result, callback,mode);
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onCancel() {

                }
            }).execute(response);
            // Only CancelableCallback callers get the task registered, so that their cancelTask
            // can reach it; registration happens after execute, so the task is already started by
            // then.
            if(callback instanceof CancelableCallback){
                CancelableCallback.setCurrentTask(task);
            }
        }
    }

    /**
     * Example: "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>", which a parser reads back as
     * "a]]>b"; a null input becomes the text "null".
     */
    private static String wrapCdata(String str) {
        // 拆分"]]>"，避免提前结束CDATA段
        return "<![CDATA[" + String.valueOf(str).replace("]]>", "]]]]><![CDATA[>") + "]]>";
    }

    // 获取设备信息
   public static void queryDeviceInfo(final Context context){
       // DeviceInfo supplies the inner elements, wrapped in a single Parameters element like the
       // other calls.
       String parameters = "<Parameters>" + DeviceInfo.buildDeviceInfoXml(context) + "</Parameters>";
       // This goes through invokeService, so it needs GlobalConfig's initResult to be set already. Both
       // callbacks ignore the outcome.
       NetClient.invokeService(context, "QueryDeviceInfo", parameters, new NetClient.ResultCallback() {
           @Override
           public void onSuccess(String result) {

           }
           @Override
           public void onFailure(String result, String returnCode, String msg) {
           }
       });
   }


    public static NetClient getInstance() {
        return INSTANCE;
    }
    private Object getSelf() {return INSTANCE;}


    /**
     * 解析接口返回值并回调
     *
     * @param context
     * @param result
     * @param callback
     * @param mode
     */
    private static void processResponse(Context context, String result, ResultCallback callback ,int mode) {
        // Checks run in a fixed order: empty reply, an outer ReturnCode anywhere in the raw text,
        // transport error strings, interface error text, then the wrapped payload. Every failure
        // branch returns or ends the method, so this callback is called at most once per reply.
        if (TextUtils.isEmpty(result)){
            callback.onFailure("ERROR_INVOKE_RESULT_NULL", "ERROR_INVOKE_RESULT_NULL", "返回值为空");
            return;
        }
        // A raw reply mentioning ReturnCode is unescaped first. A code other than "0" fails with
        // the whole unescaped reply as result, while "0" falls through and the unescaped text is
        // processed below.
        if (result.contains("ReturnCode")){
            result = DeviceInfo.unescapeHtml(result);
            String code = DeviceInfo.extractTag(result, "ReturnCode");
            if (!code.equals("0")){
                String msg = DeviceInfo.extractTag(result, "ReturnMsg");
                callback.onFailure(result, code, msg);
                return;
            }
        }
        // Connection and socket error strings are both reported under the single code
        // ERROR_INVOKE_CONNECT, with the original string kept as result.
        if (result.equals("ERROR_INVOKE_CONNECT")
                || result.equals("ERROR_INVOKE_SOCKET")) {
            callback.onFailure(result, "ERROR_INVOKE_CONNECT","您的网速不太给力噢!");
        } else {
            // For ERROR_INTERFACE replies the message passed on is the second line of the text,
            // with empty result and code.
            if (result.startsWith("ERROR_INTERFACE")) {
                callback.onFailure("", "", result.split("\n")[1]);
            } else{
                // The payload is the text inside a string element in the tempuri.org namespace; an
                // empty extraction fails with ERROR_INTERFACE_RESULT_NULL.
                String body = DeviceInfo.extractTagWithEnd(result, "string xmlns=\"http://tempuri.org/\"", "string");
               if (TextUtils.isEmpty(body)){
                   callback.onFailure("ERROR_INTERFACE_RESULT_NULL", "ERROR_INTERFACE_RESULT_NULL", "业务接口无返回数据");
                   return;
               }
                // readConfig receives the mode and turns the payload into the data whose inner
                // ReturnCode decides the outcome.
                String data = ProtocolHelper.readConfig(context, mode, body);
                String code = DeviceInfo.extractTag(data, "ReturnCode");
                // With code "0" but empty data, no callback is called at all.
                if ("0".equals(code)){
                  if (!TextUtils.isEmpty(data)) {//有返回数据
                    if (MODE_INIT == mode) {
                        //初始化
                        InitResult initResult = ResponseParser.parseMobileInit(data);
                        if (null == initResult) {
                            callback.onFailure("ERROR_INIT", "ERROR_INIT", "初始化失败,请先完成初始化接口调用");
                        }else {     //解析正常
                            // The init result is stored before onSuccess and before queryDeviceInfo.
                            // checkInitialized, which queryDeviceInfo reaches through
                            // invokeService, fails while it is null.
                            GlobalConfig.getInstance().initResult = initResult;
                            callback.onSuccess("0");            //初始化完成
                            // The device info query runs only when the flag is exactly the string
                            // "true", and its outcome is not reported to this callback.
                            if(initResult.getFlag().equals("true")){
                                // 获取设备信息
                                queryDeviceInfo(context);
                            }
                        }
                    } else {
                        callback.onSuccess(data);
                    }

                  }
                }else if ("1".equals(code)){
                    // Codes "1", "-1" and any other non-zero value all end the same way: onFailure
                    // receives the code twice plus the inner ReturnMsg.
                    String msg = DeviceInfo.extractTag(data, "ReturnMsg");
                    callback.onFailure(code, code, msg);

                }else if ("-1".equals(code)){
                    String msg = DeviceInfo.extractTag(data, "ReturnMsg");
                    callback.onFailure(code, code, msg);
                }else {
                    /**
                     * 业务接口内层返回code
                     */
                    String msg = DeviceInfo.extractTag(data, "ReturnMsg");
                    callback.onFailure(code, code, msg);
                }


            }
        }
    }

    /**
     * Skips checkInitialized, because this call is what sets the init result that the check requires.
     */
    public static void init(final Context context, final ResultCallback callback) {
        // Init sends an empty parameter string rather than an empty Parameters element.
        if (checkNetwork(context, callback)) {
            SessionRequest request = ProtocolHelper.buildRequest(context,"Init", "XML", "");
            GatewayResponse httpResponse = new GatewayResponse(request);
            executeTask(context, httpResponse, MODE_INIT, callback);
        }
    }

    /**
     * Fails with ERROR_INIT until a successful init has stored an initResult; within this class
     * the value is only ever assigned, never cleared.
     */
    private static Boolean checkInitialized(Context context, ResultCallback callback) {
        InitResult initResult = GlobalConfig.getInstance().initResult;
        if (null == initResult) {
            callback.onFailure("ERROR_INIT", "ERROR_INIT", "初始化失败,请先完成初始化接口调用");
            return false;
        } else
            return true;
    }

    /**
     * 网络状态
     */

    private static Boolean checkNetwork(Context context, ResultCallback callback) {
        // Reports ERROR_NETWORK_NULL through the callback and returns false when DeviceInfo finds
        // no network, so callers skip building the request.
        if (!DeviceInfo.isNetworkAvailable(context)) {
            callback.onFailure("ERROR_NETWORK_NULL", "ERROR_NETWORK_NULL", "网络不通,请设置网络后重试");
            return false;
        } else {
            return  true;
        }
    }

    /**
     * 开线程
     *
     * @param action
     */
    public static void runInBackground(final Action action) {
        // Each call starts a new thread with no pooling, and action runs there rather than on the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                action.run();
            }
        }).start();
    }

    public interface Action {
        public void run();
    }

    /**
     * 封装回调接口
     */
    public interface ResultCallback {

        public void onSuccess(String result);

        public void onFailure(String result, String returnCode, String msg);
    }
    public abstract static class CancelableCallback implements ResultCallback {
        /**
         * One static slot shared by every CancelableCallback subclass and instance. Each newly
         * started cancelable request overwrites it, so cancelTask cancels whichever one started
         * last, not necessarily the one tied to this callback.
         */
        private static AsyncTask<NetResponse,Object,NetResponse> currentTask;
        public static void setCurrentTask(AsyncTask<NetResponse,Object,NetResponse> task) {
            currentTask = task;
        }

        public final void  cancelTask(){
            // Before any cancelable request has started, the slot is null and this does nothing;
            // cancel(true) allows the running background work to be interrupted.
            if (currentTask!=null){
                currentTask.cancel(true);
            }
        }
    }

}
