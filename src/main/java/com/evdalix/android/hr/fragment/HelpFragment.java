/*
 * Shows a help page in a WebView whose address comes from the GetHelpURL service. onCreateView
 * inflates the layout and calls onBindViews, which shows the loading indicator, configures the
 * WebView and then requests the address. onGetResult hides the indicator and loads the helpURL
 * value from the response.
 */
package com.evdalix.android.hr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import util.WebServiceClient;
import util.XmlUtils;

import java.util.List;

public class HelpFragment extends BaseFragment{

    /**
     * Set in onBindViews before loadHelpUrl runs, so it exists by the time onGetResult loads the
     * page.
     */
    private WebView webView;

	private void loadHelpUrl(){
		WebServiceClient.requestChiefHall(getActivity(), "GetHelpURL", "", new HRCommonResponseCallback() {
			
			@Override
			public void onProgress(int percent, String message) {
				
			}
			
			@Override
			public void onCancel() {
				hideLoading();
				
			}
			
			@Override
			public void onGetResult(String result) {
				hideLoading();
				final String url = XmlUtils.getTagValue(result, "helpURL");
				webView.loadUrl(url);
			}
			
			@Override
			public void onGetWithVoteResult(List<VoteResultEntity> voteList, String result) {
				
			}
		});
	}

    @Override
    public void onBindViews(View rootView) throws Exception {
        // onGetResult and onCancel hide this indicator. onProgress does nothing.
        showLoading();

        webView = rootView.findViewById(R.id.web_chief_hall_help);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays the page out at its own width and zooms out to fit
        // the screen. Single-column layout fits the content to the view width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        loadHelpUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_hr_chief_hall_help, container, false);
        try {
            // Any exception from binding is printed and the inflated view is still returned,
            // possibly without a loaded page.
            onBindViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
