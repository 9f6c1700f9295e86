/*
 * Hosts an HTML5 page whose URL arrives in the "url" intent extra. The user is signed in through
 * an encrypted single_login_info cookie, and a JavaScript bridge named AndroidBackHome is exposed
 * to the page. Calls from the page can finish the screen, save an image on a background thread, or
 * ask the roster web service whether an employee may be viewed and then open a resume screen. Work
 * done off the main thread reports back through two Handlers: uiHandler shows or hides the loading
 * dialog, and callbackHandler reports the image-save outcome. File uploads return through
 * onActivityResult, and back presses go to the page's go_back() script.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.utils.KeyboardLayoutAdjuster;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.ActivityFinisher;
import util.CryptoUtils;
import util.WebServiceClient;
import util.XmlUtils;

import config.AppConfig;

import image.ImageSaver;

import app.crypto.Base64Utils;

public class HRH5CommonActivity extends Activity implements KeyboardLayoutAdjuster.HeightProvider {
    private WebView webView;
    private LinearLayout titleLayout;
    private ProgressDialog progressDialog;

    private String url = "";
    private Handler backHandler = new Handler();

    /**
     * Request codes that onActivityResult uses to tell the pre-Lollipop single-file picker from
     * the Lollipop array-based one.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;
    private static final int FILE_CHOOSER_REQUEST_LOLLIPOP = 2;
    /**
     * Pending upload callbacks. Each is answered once in onActivityResult and then cleared, so a
     * later picker starts fresh.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> fileCallbacks;

    private Handler callbackHandler;
    /**
     * Message codes posted to callbackHandler. They must stay equal to its case labels: 1 for a
     * saved image and 2 for a failure.
     */
    private static int imageSavedWhat = 1;
    private static int imageFailedWhat = 2;


    /** 用于键盘布局调整 */
    private float touchRawX, touchRawY;
    /**
     * Records where each gesture starts, in screen pixels, so getBottomOffset can report it later.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = ev.getRawX();
            touchRawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Gives the KeyboardLayoutAdjuster attached in initWebView the last touch-down Y, truncated to
     * an int; for example, 812.6 becomes 812.
     */
    @Override
    public int getBottomOffset() {
        return (int)touchRawY;
    }

    /**
     * Built on the thread that creates the activity, so its messages run on the main thread.
     * Bridge methods, which run off that thread, send 0 to show the dialog, and page loading sends
     * 1 to hide it.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Thread curThread = Thread.currentThread();

            if (!curThread.isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        showProgress();
                        break;
                    case 1:
                        hideProgress();
                        break;
                }
            }

            super.handleMessage(msg);
        }
    };

    private void initWebView() {
        webView = (WebView) findViewById(R.id.web_banner_content);
        titleLayout = (LinearLayout) findViewById(R.id.layout_commonweb_title);
        titleLayout.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.data_loading));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);//设置缩放
        webSettings.setBuiltInZoomControls(true);//设置缩放按钮

        webSettings.setUseWideViewPort(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置网页自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(true);   //使用缓存

        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 键盘布局调整
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            KeyboardLayoutAdjuster.attach(this, this);
        }

        // 同步cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // Every stored WebView cookie is cleared first, so no cookie from an earlier session goes
        // out with the first request.
        cookieManager.removeAllCookie();

        String cookie = "single_login_info=";
        byte[] imeiBytes = null;
        try {
            imeiBytes = AppConfig.imei.getBytes("UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The plain text is oprId, userName and the Base64 of the UTF-8 IMEI, joined by commas;
        // for example, oprId 7 and userName li give 7,li,<Base64>. The whole string is then
        // encrypted and appended after the cookie name.
        String cookieText = AppConfig.oprId + "," + AppConfig.userName + "," + Base64Utils.encode(imeiBytes);
        cookie += CryptoUtils.encrypt(cookieText, "REPLACE_WITH_KEY");
        String domain = extractHost(url);
        cookieManager.setCookie(domain, cookie);
        CookieSyncManager.getInstance().sync();

        Map<String, String> headers = new HashMap<String, String>();
        // The cookie is also passed as a request header. Headers given to loadUrl apply only to
        // this first request, so later requests rely on the cookie store.
        headers.put("Cookie", cookie);

        webView.loadUrl(url, headers);

        // 绑定JS事件
        webView.addJavascriptInterface(new JsBridge(HRH5CommonActivity.this), "AndroidBackHome");

        // The dialog is shown here and hidden by onProgressChanged once progress reaches 100.
        uiHandler.sendEmptyMessage(0);
        webView.setWebChromeClient(new WebChromeClient() {

            // These overloads carry no @Override because they are not in the public
            // WebChromeClient API. Older WebViews find and call them by signature, and the
            // three-argument form ignores capture.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(acceptType);
                startActivityForResult(Intent.createChooser(i, "Select File"), FILE_CHOOSER_REQUEST);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) uiHandler.sendEmptyMessage(1);
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A picker still pending from an earlier request is answered with null first,
                // because WebView does not offer a new chooser until the previous callback has
                // been invoked.
                if (getFileCallbacks(HRH5CommonActivity.this) != null) {
                    getFileCallbacks(HRH5CommonActivity.this).onReceiveValue(null);
                }

                setFileCallbacks(HRH5CommonActivity.this, filePathCallback);

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                startActivityForResult(Intent.createChooser(i, "Select File"), FILE_CHOOSER_REQUEST_LOLLIPOP);

                // Returning true tells WebView that the callback will be answered; that happens in
                // onActivityResult.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to another host, as extractHost compares them, open in an external app and
                // are not loaded here. If no app handles the intent, the exception is printed and
                // the link is still consumed. Same-host links return false and load in this
                // WebView.
                if (!extractHost(url).equals(extractHost(HRH5CommonActivity.this.url))) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        // Receives the ImageSaver outcome posted from its worker thread. Both cases also hide the
        // dialog that loadImage showed.
        callbackHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        hideProgress();
                        String savedPath = (String) msg.obj;
                        Toast.makeText(HRH5CommonActivity.this, "图片已保存至" + savedPath, Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        hideProgress();
                        Toast.makeText(HRH5CommonActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_hr_banner_content);
        Intent intent = getIntent();
        // Read before initWebView, which needs it for the cookie domain, the first load and the
        // host check in shouldOverrideUrlLoading.
        url = intent.getStringExtra("url");

        initWebView();
    }

    /**
     * Dismisses without the isShowing check. It is used in onDestroy so the dialog does not
     * outlive the activity window.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the callback matching the running platform is checked: request 2 on Lollipop and
        // later, request 1 before it. Any other request, or one with no pending callback, falls
        // through to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(requestCode == FILE_CHOOSER_REQUEST_LOLLIPOP) {
                if (fileCallbacks !=null) {
                    // parseResult yields null when the pick was cancelled, and WebView accepts
                    // that as no file chosen.
                    fileCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,data));
                    fileCallbacks = null;
                    return;
                }
            }
        }
        else
        {
            if(requestCode == FILE_CHOOSER_REQUEST) {
                if (uploadCallback != null) {
                    if (uploadCallback == null) return;

                    Uri result = null;

                    // A cancelled or empty result is passed on as null, so the page's upload
                    // request is still answered.
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        result = data.getData();
                    }

                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                    return;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the roster service, through CheckIsSubordinateByID, whether oprId may view searchId.
     * The type is 1 for a colleague resume and 2 for a leader lifecycle resume, and it is passed
     * through unchanged to showSubordinateResult.
     */
    private void checkIsSubordinate(String oprId, String searchId, final int type) {
        // Only searchId is HTML-escaped. A null searchId is written as the text null by string
        // concatenation.
        String data = "<![CDATA[<oprid>" + oprId + "</oprid>"
                + "<searchID>" + (searchId == null ? null : TextUtils.htmlEncode(searchId)) + "</searchID>]]>";
        WebServiceClient.requestRoster(this, "CheckIsSubordinateByID", data, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String result) {
                // The dialog shown by the bridge method is hidden before the reply is read.
                hideProgress();

                try {
                    showSubordinateResult(result, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the reply ends with this toast, and no screen is
                    // opened.
                    Toast.makeText(HRH5CommonActivity.this, "无查看权限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResults, String failureMessage) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int progress, String message) {

            }
        });
    }

    /**
     * ReturnData picks the outcome: 2 opens the resume with salaryExist true, 1 opens it with
     * salaryExist false, 0 shows a prompt, and any other value does nothing. For codes 1 and 2,
     * type 1 opens TongRenResumeActivity and sets AppConfig.isLeaderResume to false; any other
     * type opens LeaderLifeCycleResumeActivity and sets it to true.
     */
    private void showSubordinateResult(String result, int type) throws Exception {
        HrUtils.ignore("parseCheckIsSubordinate-->" + result);
        String returnData = XmlUtils.getNodeValue(result, "ReturnData");
        Intent intent = new Intent();
        if (returnData.equals("2")) {
            intent.putExtra("salaryExist", true);
            AppConfig.isLeaderResume = type == 1 ? false : true;
            intent.setClass(HRH5CommonActivity.this,
                    type == 1 ? TongRenResumeActivity.class : LeaderLifeCycleResumeActivity.class);
            startActivity(intent);
        } else if (returnData.equals("1")) {
            intent.putExtra("salaryExist", false);
            AppConfig.isLeaderResume = type == 1 ? false : true;
            intent.setClass(HRH5CommonActivity.this,
                    type == 1 ? TongRenResumeActivity.class : LeaderLifeCycleResumeActivity.class);
            startActivity(intent);
        } else if (returnData.equals("0")) {
            Toast.makeText(HRH5CommonActivity.this,
                    getString(R.string.check_resume_prompt), Toast.LENGTH_SHORT).show();
        }
    }

    private String extractHost(String url) {
        String regex = "(?<=//|)((\\w)+\\.)+\\w+";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * super is never called, so the back key never closes the screen itself. The page's go_back()
     * script decides what happens, and it can call backHome to finish the screen.
     */
    @Override
    public void onBackPressed() {
        backHandler.post(new Runnable(){
            @Override
            public void run() {
                HRH5CommonActivity.getWebView(HRH5CommonActivity.this).loadUrl("javascript:go_back()");
            }
        });
    }

    public class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void launchResume(String empId) {
            HrUtils.ignore("launchResume-->" + empId);
            uiHandler.sendEmptyMessage(0);
            // The chosen account is stored in AppConfig for the resume screens opened after the
            // check.
            AppConfig.searchAccount = empId;
            checkSubordinate(HRH5CommonActivity.this, AppConfig.oprId, empId, 1);
        }

        @JavascriptInterface
        public void launchLeaderLifeCycleResume(String leaderId, String flag) {
            AppConfig.employeeAccount = AppConfig.searchAccount = leaderId;

            // Flag 1 opens the leader resume at once, without the subordinate check and with
            // salaryExist false. Any other flag, including null, goes through the check with type
            // 2.
            if (flag != null && "1".equals(flag)) {
                Intent intent = new Intent(HRH5CommonActivity.this, LeaderLifeCycleResumeActivity.class);
                intent.putExtra("salaryExist", false);
                AppConfig.isLeaderResume = true;
                startActivity(intent);
            }
            else {
                uiHandler.sendEmptyMessage(0);
                checkSubordinate(HRH5CommonActivity.this, AppConfig.oprId, leaderId, 2);
            }
        }

        @JavascriptInterface
        public void backHome() {
            ActivityFinisher.finish(HRH5CommonActivity.this);
        }

        @JavascriptInterface
        public void loadImage(final String url) {
            uiHandler.sendEmptyMessage(0);
            ImageSaver downloadTask = new ImageSaver(HRH5CommonActivity.this, url, new ImageSaver.Callback() {
                @Override
                public void onSaved(String savedPath) {
                    HrUtils.ignore("图片已保存至" + savedPath);
                    Message message = new Message();
                    message.what = getImageSavedWhat();
                    message.obj = savedPath;
                    getCallbackHandler(HRH5CommonActivity.this).sendMessage(message);
                }

                @Override
                public void onFailed() {
                    Message message = new Message();
                    message.what = getImageFailedWhat();
                    getCallbackHandler(HRH5CommonActivity.this).sendMessage(message);
                }
            });

            // ImageSaver runs on its own thread. Its callbacks post to callbackHandler with the
            // codes from getImageSavedWhat and getImageFailedWhat, so the toast is shown on the
            // main thread.
            new Thread(downloadTask).start();
        }
    }

    /**
     * These static accessors let the anonymous and inner classes reach this activity's fields and
     * private methods through a given instance.
     */
    public static ValueCallback getFileCallbacks(HRH5CommonActivity c) { return c.fileCallbacks; }

    public static ValueCallback setFileCallbacks(HRH5CommonActivity c, ValueCallback callback) { c.fileCallbacks = callback; return callback; }

    public static ValueCallback setUploadCallback(HRH5CommonActivity c, ValueCallback callback) { c.uploadCallback = callback; return callback; }

    public static WebView getWebView(HRH5CommonActivity c) { return c.webView; }

    public static int getImageSavedWhat() { return imageSavedWhat; }

    public static Handler getCallbackHandler(HRH5CommonActivity c) { return c.callbackHandler; }

    public static int getImageFailedWhat() { return imageFailedWhat; }

    public static void checkSubordinate(HRH5CommonActivity c, String oprId, String searchId, int type)
    {
        c.checkIsSubordinate(oprId, searchId, type);
    }

    public static void handleSubordinateResult(HRH5CommonActivity c, String result, int type) throws Exception
    {
        c.showSubordinateResult(result, type);
    }
}
