/*
 * Shows one work type's detail page in a WebView. If the type is not yet selected, a title button
 * marks it selected and returns it with its list position under AppConfig.selectResultCode. The
 * page URL, the WorkTypeEntity and the clicked position arrive as extras.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.WorkTypeEntity;

import config.AppConfig;

/**
 * 文件办理详情
 */
public class HRFileHandleDetailActivity extends BaseActivity {
    private WebView webView;

    private WorkTypeEntity entity;
    private String url;
    /**
     * Returned unchanged as resultPos; 0 if the extra is absent.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_file_handle_detaill);
        url = getIntent().getStringExtra("url");
        entity = getIntent().getParcelableExtra("entity");
        position = getIntent().getIntExtra("position", 0); // 记录点击位置
        // onLoadData declares Exception; a failure is printed and the screen stays open with
        // whatever was set up by then.
        try {
            onLoadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_title_right:
                // The entity goes back under resultEntity with select set to true, beside
                // resultPos.
                entity.select = true;
                Intent intent = new Intent();
                intent.putExtra("resultEntity", entity);
                intent.putExtra("resultPos", position);
                setResult(AppConfig.selectResultCode, intent);
                finish();
                break;
        }
    }

    @Override
    public void onLoadData() throws Exception {
        setTitleText(entity.vc_work_type_name);
        webView = (WebView) findViewById(R.id.web_file_handle_detail);
        Button rightBtn = (Button) findViewById(R.id.btn_title_right);
        // An already selected type gets no button, so it cannot be returned again from here.
        if (!entity.select) {
            rightBtn.setText(getString(R.string.common_checked));
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        // The JavaScript, zoom and viewport settings are applied before loadUrl so the first load
        // uses them.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true); //启用内置的缩放控件
        settings.setUseWideViewPort(true); //支持viewport
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webView.loadUrl(url);
    }
}
