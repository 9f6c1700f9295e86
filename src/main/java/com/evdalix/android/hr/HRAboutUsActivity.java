/*
 * Shows the about screen. onCreate inflates the layout and calls onLoadData, which sets the title
 * and writes the version label followed by the version name.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseActivity;

import util.ActivityFinisher;

/**
 * 关于我们：应用名称、版本号与简介（"我的"页、首页横幅 aboutus、消息模块 12 打开）
 */
public class HRAboutUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation must come first, or findViewById in onLoadData finds no view.
        inflateContent(R.layout.ui_hr_about_us);
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.about_us_title));
        TextView versionText = (TextView) findViewById(R.id.text_about_us_version);
        versionText.setText(getString(R.string.app_version_num) + ActivityFinisher.getVersionName(this));
    }
}
