/*
 * Shows an HTML page in a WebView that is pre-authorised with an encrypted single-login cookie.
 * The page gets a JavaScript bridge named "AndroidBackHome" whose backHome closes the hosting
 * activity. onBindViews configures the WebView, clears the cookie store and sets the new cookie,
 * then starts the load. Load progress is turned into loading-indicator changes by posting messages
 * 0 and 1 to the shared handler. The class also serves as the height provider for
 * KeyboardLayoutAdjuster, reporting bannerHeight as the bottom offset.
 */
package com.evdalix.android.hr.fragment;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.utils.KeyboardLayoutAdjuster;
import app.crypto.Base64Utils;
import config.AppConfig;
import util.ActivityFinisher;
import util.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

public class HRBannerFragment extends BaseFragment implements KeyboardLayoutAdjuster.HeightProvider {
    private LinearLayout titleLayout;
    public WebView webView;
    /**
     * Nothing in this class assigns it, so it reads 0 unless another class writes this public
     * field; getBottomOffset truncates it, e.g. 48.7f becomes 48.
     */
    public float bannerHeight;
    @Override
    public int getBottomOffset() {
        return (int) bannerHeight;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. Message
     * 0 shows the loading indicator and message 1 hides it, so both UI calls run on that thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the handling thread is interrupted are skipped, but the
            // superclass still receives them.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        startLoading(HRBannerFragment.this);
                        break;

                    case 1:
                        stopLoading(HRBannerFragment.this);
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    public static void startLoading(HRBannerFragment fragment) {
        fragment.showLoading();
    }

    public static void stopLoading(HRBannerFragment fragment) {
        fragment.hideLoading();
    }

    /**
     * Exposed to page script under the name "AndroidBackHome" by addJavascriptInterface in
     * onBindViews.
     */
    public class HomeJsInterface {

        private Context context;

        public HomeJsInterface(Context context) {
            this.context = context;
        }

        /**
         * Without this annotation, script cannot call the method on API 17 and later.
         */
        @JavascriptInterface
        public void backHome() {
            ActivityFinisher.finish(getActivity());
        }
    }

    @Override
    public void onBindViews(View parentView) {
        webView = (WebView) parentView.findViewById(R.id.web_banner_content);
        titleLayout = (LinearLayout) parentView.findViewById(R.id.layout_commonweb_title);
        // The shared web layout's title bar is hidden for this screen.
        titleLayout.setVisibility(View.GONE);
        // 启用JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Keyboard-driven resizing is only attached from API 18 upward; older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            KeyboardLayoutAdjuster.attach(getActivity(), this);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 同步cookie
        CookieSyncManager.createInstance(getActivity());
        CookieManager manager = CookieManager.getInstance();
        // Every stored cookie is removed first, so only the freshly built login cookie goes with
        // the page.
        manager.removeAllCookie();

        byte[] key = null;
        try {
            // If encoding fails, key stays null and that null is what reaches Base64Utils.encode
            // below.
            key = AppConfig.cryptKey.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The plaintext is account, user number and the Base64 of the key joined by commas, e.g.
        // account "a" and number "7" give "a,7," followed by that Base64 text, which is then
        // encrypted.
        String cookie = "single_login_info=" + CryptoUtils.encrypt(AppConfig.userAccount + "," + AppConfig.userNo + "," + Base64Utils.encode(key), "1234567890123456");
        // Stored for the base URL and also sent as an explicit header on the first load below, so
        // that first request carries the cookie as well.
        manager.setCookie(getString(R.string.url_base), cookie);
        CookieSyncManager.getInstance().sync();

        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Cookie", cookie);
        webView.loadUrl(getString(R.string.url_boleinfo), extraHeaders);
        webView.addJavascriptInterface(new HomeJsInterface(getActivity()), "AndroidBackHome");
        // Shows the indicator through the handler; the progress callback below posts message 1
        // once progress reaches 100.
        handler.sendEmptyMessage(0);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // 网页加载完成
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }

            // 不跳转到系统默认浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself instead of handing it to
                // another app.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_hr_banner_content, container, false);
        onBindViews(rootView);
        return rootView;
    }


}
