/*
 * Opens a fixed web page in a WebView after setting a single-login cookie built from AppConfig's
 * user id, name and password. A progress dialog stays up until the page's progress reaches 100.
 * JsBridge is exposed to the page as "AndroidBackHome" so the page can close the activity. Back
 * steps through web history before the activity finishes.
 */
package com.evdalix.android.hr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import config.AppConfig;
import app.crypto.Base64Utils;
import util.ActivityFinisher;
import util.CryptoUtils;

public class HRFuLiActivity extends Activity {
	
	private LinearLayout titleLayout; // 标题布局
	private ProgressDialog progressDialog; // 加载提示
	private WebView webView;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, which is the main
	 * thread for an activity field. Message 0 shows the dialog, message 1 hides it, and other
	 * codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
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
	
	@SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
	private void initViews() {
		webView = (WebView) findViewById(R.id.web_banner_content);
		titleLayout = (LinearLayout) findViewById(R.id.layout_commonweb_title);
		titleLayout.setVisibility(View.GONE);
		
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.data_loading));
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes existing session cookies before the login cookie is set.
		cookieManager.removeSessionCookie();
		
		byte[] ebyte = null;
		// If encoding fails, the catch only prints the trace and ebyte stays null.
		try {
			ebyte = AppConfig.password.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Cookie value is "userId,userName,<Base64 password bytes>", which is then encrypted with
		// CryptoUtils.
		String temp = AppConfig.userId + "," + AppConfig.userName + "," +
				Base64Utils.encode(ebyte);
		temp = CryptoUtils.encrypt(temp, "SINGLE_LOGIN_KEY");
		String cookieString = "single_login_info=" + temp;
		// The cookie is registered for the url_fuli address and also sent as an explicit Cookie
		// header on the first load.
		cookieManager.setCookie(getString(R.string.url_fuli), cookieString);
		
		CookieSyncManager.getInstance().sync();
		// 设置cookie
		Map<String, String> extraHeaders = new HashMap<>();
		extraHeaders.put("Cookie", cookieString);
		webView.loadUrl(getString(R.string.url_fuli), extraHeaders);
		
		// The page calls AndroidBackHome.backHome() to close this screen.
		webView.addJavascriptInterface(new JsBridge(this), "AndroidBackHome");
		// Shows the dialog now; the chrome client's 100-percent callback sends message 1 to hide
		// it.
		handler.sendEmptyMessage(0);
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null) {
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load.
				handler.cancel();
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_hr_banner_content);
		
		initViews();
	}
	
	@Override//重写返回键
	public void onBackPressed() {
		// Steps back through the WebView's history first and finishes the activity only when there
		// is no earlier page.
		if(webView.canGoBack()){
			webView.goBack();
		}else {
			ActivityFinisher.finishActivity(this);
		}
	}
	
	/**
	 * web 与java交互
	 */
	public class JsBridge {
		
		private Context context;
		
		public JsBridge(Context context) {
			this.context = context;
		}
		
		/**
		 * Only methods marked with this annotation can be called from page JavaScript.
		 */
		@JavascriptInterface
		public void backHome() {
			ActivityFinisher.finishActivity(HRFuLiActivity.this);
		}
	}
	
	@Override
	public void onDestroy() {
		// Dismissing here keeps an open dialog from outliving the activity's window.
		dismissProgress();
		super.onDestroy();
	}
	
	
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
	
}
