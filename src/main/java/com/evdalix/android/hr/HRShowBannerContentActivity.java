/*
 * Shows a banner's web page, titled from the "title" extra and loaded from the "rdUrl" extra, with
 * JavaScript, zoom and a wide viewport enabled. A progress dialog is shown through messageHandler
 * when setup finishes and dismissed when page progress reaches 100. Links open inside the same
 * WebView, the back icon finishes the activity, and onDestroy dismisses the dialog.
 */
package com.evdalix.android.hr;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class HRShowBannerContentActivity extends SwipeBackActivity
{

	private WebView webView;

	private ImageView backButton;

	private TextView titleText;

	private String url, title;

	public ProgressDialog loadingDialog;

	/**
	 * Created without a Looper, so it runs on the thread that builds the activity. Message 0 shows
	 * the dialog, message 1 dismisses it, and other codes are ignored.
	 */
	public Handler messageHandler = new Handler()
		{

			public void handleMessage(Message msg)
			{
				if (!Thread.currentThread().isInterrupted())
				{
					switch (msg.what)
					{
					case 0:
						showLoadingDialog();
						break;

					case 1:
						dismissLoadingDialog();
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
		setContentView(R.layout.ui_hr_banner_content);

		url = getIntent().getStringExtra("rdUrl");
		title = getIntent().getStringExtra("title");

		setupViews();
	}

	private void setupViews()
	{
		loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		loadingDialog.setMessage(getString(R.string.data_loading));

		webView = (WebView)findViewById(R.id.web_banner_content);
		backButton = (ImageView)findViewById(R.id.image_commonweb_back);
		titleText = (TextView)findViewById(R.id.text_commonweb_title);

		titleText.setText(title);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		// With no URL nothing loads, but the dialog below is still shown; it then stays up until
		// progress reaches 100 or the activity is destroyed.
		if (url != null)
		{
			webView.loadUrl(url);
		}
		messageHandler.sendEmptyMessage(0);
		webView.setWebChromeClient(new WebChromeClient()
			{
				public void onProgressChanged(WebView view, int newProgress)
				{
					if (newProgress == 100)
					{
						messageHandler.sendEmptyMessage(1);
					}
					super.onProgressChanged(view, newProgress);
				}
			});
		webView.setWebViewClient(new WebViewClient()
			{
				public void onPageFinished(WebView view, String url)
				{
					super.onPageFinished(view, url);
				}

				// Loads the link in this view and returns true, so every followed link stays
				// inside the activity.
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					if (url != null)
					{
						view.loadUrl(url);
					}
					return true;
				}
			});

		backButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
	}

	/**
	 * Dismisses without checking isShowing, since it runs during teardown.
	 */
	public void cancelLoadingDialog()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
	}

	public void dismissLoadingDialog()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}

	public void showLoadingDialog()
	{
		if (loadingDialog != null && !loadingDialog.isShowing())
		{
			loadingDialog.show();
		}
	}

	@Override
	public void onDestroy()
	{
		cancelLoadingDialog();
		super.onDestroy();
	}

}
