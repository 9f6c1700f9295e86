/*
 * Shows a salary chart page from the app assets in a WebView and lets the page's JavaScript read
 * the user's identity and open a pay-detail screen. Creating the view binds the WebView and first
 * requests watermark data. Only that request's callback calls onInitView, which loads the page and
 * installs the bridge and chrome client, and it does so on success, on a result other than "1" and
 * on an exception alike. The loading dialog is driven through uiHandler messages, where 0 shows it
 * and 1 hides it. When the page calls launchSalaryDetail, requestPayDetail fetches that period's
 * detail and starts one of two detail activities, chosen by year.
 */
package com.evdalix.android.hr.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evdalix.android.hr.HRSalaryDetailActivity;
import com.evdalix.android.hr.HRSalaryDetailNewActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.PayDetailEntity;
import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.reponse.GetPayDetailNewResponse;
import com.evdalix.android.hr.javabean.ws.reponse.GetPayDetailResponse;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.parser.ResponseParser;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;
import config.AppConfig;
import session.SessionManager;
import util.WebServiceClient;
import util.XmlUtils;
import watermark.EncryptedWatermarkDrawable;

import java.util.List;

public class SalaryChartFragment extends BaseFragment {

	private WebView webView;
	private RelativeLayout waterMarkLayout;

	/**
	 * Created with the fragment, normally on the main thread, so bridge methods running on a
	 * WebView background thread can post 0 or 1 here and have the dialog changed on the UI thread.
	 * Message 1 hides the dialog only while it is showing, so a second hide message, from both
	 * page load and a network callback, is ignored.
	 */
	public Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					showLoading();
					break;
				case 1:
					if (progressDialog.isShowing()) {
						hideLoading();
					}
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called from onCreateView and must run before onInitView, since it assigns webView. It ends
	 * by starting the watermark request whose callback triggers onInitView.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onBindViews(View rootView) {
		webView = (WebView) rootView.findViewById(R.id.web_salary_chart_content);
		waterMarkLayout = (RelativeLayout) rootView.findViewById(R.id.layout_salary_water_mark);

		WebSettings webSettings = webView.getSettings();

		// 启用支持javascript
		webSettings.setJavaScriptEnabled(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		// 自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		// 请求水印信息
		requestWaterMark();
	}

	/**
	 * Runs from the watermark callback, so the page does not load until that request has answered.
	 * Page script reaches the bridge as AndroidInterface.
	 */
	@Override
	public void onInitView() {
		hasLoaded = true;
		webView.loadUrl("file:///android_asset/SalaryPhoneAppTestYear.html");
		webView.addJavascriptInterface(new SalaryChartJsBridge(getActivity()), "AndroidInterface");

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				new NoticeAlertDialog(getActivity()).build().setTitle(getString(R.string.common_prompt)).setMessage(message)
						.setNegativeButton(getString(R.string.common_sure), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								result.confirm();
								if (progressDialog.isShowing()) {
									hideLoading();
								}
							}
						}).show();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 sends message 1, which closes the dialog opened by
				// requestWaterMark.
				if (newProgress == 100) {
					// 网页加载完成
					uiHandler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * Page JavaScript can call each annotated method. They read global config and session values
	 * at call time, so the page gets whatever is current when it asks.
	 */
	public class SalaryChartJsBridge {

		private Context context;

		public SalaryChartJsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public String getEmplId() {
			return AppConfig.employeeId;
		}

		@JavascriptInterface
		public String getEmplToken() {
			return SessionManager.getSessionId();
		}

		@JavascriptInterface
		public String getUserName() {
			String userName;
			// In debug mode the host gets a prefix, so host h becomes demotest-h.
			if (SessionManager.isDebugMode()) {
				userName = "demotest-" + SessionManager.getHost();
			} else {
				userName = SessionManager.getHost();
			}
			return userName;
		}

		@JavascriptInterface
		public void launchSalaryDetail(String year) {
			PayMonthsEntity payMonthsEntity = new PayMonthsEntity();
			payMonthsEntity.vcMonth = year;
			SalaryChartFragment.this.requestPayDetail(payMonthsEntity);
		}
	}

	/**
	 * Called on the bridge thread, which is why the dialog is toggled through uiHandler. On
	 * success the year before M picks the screen: "2021M03" gives 2021 > 2020 and opens
	 * HRSalaryDetailNewActivity, while 2020 or earlier opens HRSalaryDetailActivity. Entities go
	 * in as extras PayDetailEntity_0 up to PayDetailEntity_(n-1), with PayDetailEntity_count set
	 * to n, so three entities give _0, _1, _2 and count 3. A non-success response or a null list
	 * opens nothing.
	 */
	private void requestPayDetail(final PayMonthsEntity payMonthsEntity) {
		uiHandler.sendEmptyMessage(0);

		String param = String.format("<Parameters><StartDate>%s</StartDate>" + "<EmployeeID>%s</EmployeeID></Parameters>", payMonthsEntity.vcMonth,
				AppConfig.employeeId);

		NetClient.invokeService(getActivity(), "GetPayDetail", param, new NetClient.ResultCallback() {
			@Override
			public void onSuccess(String result) {
				uiHandler.sendEmptyMessage(1);
				ResponseParser responseParser = ResponseParser.parse(result);
				if (responseParser.isSuccess()) {
					String[] monthSplit = payMonthsEntity.vcMonth.split("M");
					int year = Integer.valueOf(monthSplit[0]);
					if (year > 2020) {
						GetPayDetailNewResponse payDetailNewResponse = responseParser.parseAs(GetPayDetailNewResponse.class);
						if (payDetailNewResponse.entityList != null) {
							Intent intent = new Intent(getActivity(), HRSalaryDetailNewActivity.class);
							List<PayDetailNewEntity> payDetailList = payDetailNewResponse.entityList;
							int i = 0;
							for (PayDetailNewEntity payDetailItem : payDetailList) {
								intent.putExtra("PayDetailEntity_" + i, payDetailItem);
								i++;
							}
							intent.putExtra("PayDetailEntity_count", i);
							intent.putExtra("payMonthsEntity", payMonthsEntity);
							startActivity(intent);
						}
					} else {
						GetPayDetailResponse payDetailResponse = responseParser.parseAs(GetPayDetailResponse.class);
						if (payDetailResponse.entityList != null) {
							Intent intent = new Intent(getActivity(), HRSalaryDetailActivity.class);
							List<PayDetailEntity> payDetailList = payDetailResponse.entityList;
							int i = 0;
							for (PayDetailEntity payDetailItem : payDetailList) {
								intent.putExtra("PayDetailEntity_" + i, payDetailItem);
								i++;
							}
							intent.putExtra("PayDetailEntity_count", i);
							intent.putExtra("payMonthsEntity", payMonthsEntity);
							startActivity(intent);
						}
					}
				}
			}
			
			@Override
			public void onFailure(String faultCode, String faultString, String faultDetail) {
				uiHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * The CDATA payload carries the employee and operator ids with an empty querytime. A Result of
	 * "1" sets an EncryptedWatermarkDrawable built from EncryptEmpid and EncryptTime as the
	 * overlay background and shows it. Any other result or any exception skips the watermark but
	 * still calls onInitView.
	 */
	private void requestWaterMark() {
		uiHandler.sendEmptyMessage(0);

		// empid：员工信息
		// querytime:查询时间
		// module：模块
		// page：页面
		// oprid : 操作员信息
		String param = "<![CDATA[" + "<empid>" + AppConfig.employeeId + "</empid>" + "<querytime></querytime>" + "<module>HR在线</module>"
				+ "<page>我的薪酬折线图</page>" + "<oprid>" + AppConfig.operatorId + "</oprid>]]>";

		WebServiceClient.requestWatermark(getActivity(), "EncryptWaterMaskInfo", param, new HRCommonResponseCallback() {
			@Override
			public void onGetResult(String result) {
				try {
					String resultCode = XmlUtils.getNodeValue(result,"Result");
					if (resultCode.equals("1")) {
						String employeeID = XmlUtils.getNodeValue(result,"EncryptEmpid");
						String dateTime = XmlUtils.getNodeValue(result,"EncryptTime");
						waterMarkLayout.setBackground(new EncryptedWatermarkDrawable(employeeID, dateTime));
						waterMarkLayout.setVisibility(View.VISIBLE);

						onInitView();
					} else {
						onInitView();
					}
				} catch (Exception e) {
					onInitView();
				}
			}

			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> voteResultList, String result) {

			}

			@Override
			public void onProgress(int progInt, String prMessage) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ui_hr_salary_mode_chart, container, false);
		onBindViews(rootView);
		return rootView;
	}
}
