/*
 * Shows a pie chart of education data by loading a bundled HTML page into a WebView and giving the
 * page's scripts the string passed in the "educData" extra. A JavaScript bridge registered as
 * AndroidEdu returns that string. Loading progress drives a handler that shows the loading dialog
 * when the page starts and hides it at 100 percent.
 */
package com.evdalix.android.hr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdalix.android.hr.base.BaseActivity;

public class HRCompanyDetailEducActivity extends BaseActivity
{

	private WebView webView;
	private String educData;

	/**
	 * Message 0 shows the loading dialog and message 1 hides it. loadPage and the chrome client
	 * send them.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (!Thread.currentThread().isInterrupted())
			{
				switch (msg.what)
				{
				case 0:
					showLoading();
					break;
				case 1:
					hideLoading();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.ui_hr_salary_mode_chart);
		educData = getIntent().getStringExtra("educData");
		onLoadData();
	}

	@Override
	public void onLoadData()
	{
		setTitleText(getString(R.string.edu_spread_title));
		webView = (WebView) findViewById(R.id.web_salary_chart_content);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 启用js脚本

		// 支持放大
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// 页面大小自适应。
		settings.setUseWideViewPort(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);

		onFinishLoad();
	}

	@Override
	public void onFinishLoad()
	{
		loadPage();
	}

	private void loadPage()
	{
		webView.loadUrl("file:///android_asset/PieHtml.html");
		handler.sendEmptyMessage(0);

		// Page script reaches the extra by calling AndroidEdu.getPieData().
		webView.addJavascriptInterface(new PieChartBridge(this), "AndroidEdu");
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				if (newProgress == 100)
				{
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
	}

	public class PieChartBridge
	{
		private Context context;

		public PieChartBridge(Context context)
		{
			this.context = context;
		}

		/**
		 * The annotation makes the method callable from page script. It returns null if the extra
		 * was never set.
		 */
		@JavascriptInterface
		public String getPieData()
		{
			return educData;
		}
	}
}
