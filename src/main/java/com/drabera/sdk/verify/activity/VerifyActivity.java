/*
 * Shows an SSO verification page and an SMS verification page in one container and switches
 * between them from a RadioGroup. onCreate finds the group, then initFragments initialises
 * VerifyApi with this activity, reads a UserResultBean from the launching intent's extras, builds
 * both fragments from it and adds the SSO page as the default, and finally registers the listener.
 * switchContent hides the outgoing fragment and either shows the incoming one or adds it the first
 * time, using currentFragment to skip redundant switches. A back press cancels and clears the
 * static loginCallback.
 */
package com.drabera.sdk.verify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabera.sdk.R;
import com.drabera.sdk.core.Constants;
import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.ui.BaseActivity;
import com.drabera.sdk.user.bean.UserResultBean;
import com.drabera.sdk.verify.VerifyApi;
import com.drabera.sdk.verify.fragment.SmsVerifyFragment;
import com.drabera.sdk.verify.fragment.SsoVerifyFragment;

/**
 * 验证界面，由SSO验证和短信验证两个页面组成
 */
public class VerifyActivity extends BaseActivity {
    private SsoVerifyFragment ssoFragment;
    private SmsVerifyFragment smsFragment;
    private FragmentManager fragmentManager;
    /**
     * Holds the visible fragment, and switchContent does nothing when asked to show it again.
     */
    private Fragment currentFragment;
    // 选择模式
    private RadioGroup radioGroup;
    /**
     * Indexed by switchContent's to_type, with 0 for the SSO page and 1 for the SMS page.
     */
    private String[] fragmentTags = new String[]{"SsoVerifyFragment", "SMSVerifyFragment"};

    private UserResultBean userResult;
    private Bundle extras;


    @Override
    public void onBackPressed() {
        AbstractAsyncCallback loginCallback = Constants.loginCallback;
        if (loginCallback != null) {
            loginCallback.onCancel();
            // Clearing the static callback after onCancel keeps it from firing again for the same
            // login.
            Constants.loginCallback = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();
        initFragments();
        setupListeners();
    }

    @Override
    public int layoutResId() {
        return R.layout.loginsdk_activity_verify;
    }

    private void findViews() {
        radioGroup = findViewById(R.id.loginsdk_radio_group_verify);
    }

    private void initFragments() {
        VerifyApi.getInstance().init(this);
        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                userResult = (UserResultBean) extras.getSerializable("UserResultBean");
                // If the extras or the bean are missing, both fragments stay null.
                if (userResult != null) {
                    ssoFragment = SsoVerifyFragment.newInstance(userResult);
                    smsFragment = SmsVerifyFragment.newInstance(userResult);
                }
            }
        }

        fragmentManager = getSupportFragmentManager();
        // 设置默认显示的页面
        fragmentManager.beginTransaction().add(R.id.loginsdk_fl_content, ssoFragment).commit();
        // Setting currentFragment first makes the showSsoFragment call a no-op, so the SMS
        // fragment is only added when the user first switches to it.
        currentFragment = ssoFragment;
        showSsoFragment();
    }

    private void showSsoFragment() {
        switchContent(smsFragment, ssoFragment, 0);
    }

    private void showSmsFragment() {
        switchContent(ssoFragment, smsFragment, 1);
    }

    public void switchContent(Fragment from, Fragment to, int to_type) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // For example, the first switch to SMS finds smsFragment not yet added, so it hides
            // SSO and adds SMS with tag "SMSVerifyFragment". Switching back finds SSO already
            // added, so it hides SMS and shows SSO.
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                transaction.hide(from).add(R.id.loginsdk_fl_content, to, fragmentTags[to_type]).commit();
            } else {
                // 隐藏当前的fragment，显示下一个
                transaction.hide(from).show(to).commit();
            }
        }
    }

    private void setupListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int chechedId) {
                // Any checked id other than the SSO button selects the SMS page.
                if (chechedId == R.id.loginsdk_rb_verify_sso) {
                    VerifyActivity.this.showSsoFragment();
                } else {
                    VerifyActivity.this.showSmsFragment();
                }
            }
        });
    }

}
