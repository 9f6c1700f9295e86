/*
 * Relays an SSO login to another app on the device and returns that app's answer to the caller.
 * onCreate registers a broadcast receiver for the result action first, then sends the extras this
 * activity was started with to a fixed package. When the result broadcast arrives, the receiver
 * turns its "code" extra into success, cancel or failure on the callback that SsoApi.login left in
 * Constants.ssoLoginCallback. It then clears that field and finishes, and onDestroy unregisters
 * the receiver.
 */
package com.drabera.sdk.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.drabera.sdk.core.Constants;
import com.drabera.sdk.core.error.SdkErrorImpl;
import com.drabera.sdk.core.ui.BaseActivity;
import com.drabera.sdk.core.utils.Util;
import com.drabera.sdk.sso.bean.SsoResultBean;

/**
 * Sso 登录页
 */
public class SsoActivity extends BaseActivity {

    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying the same action string as the filter in onCreate are
            // handled; other intents are ignored.
            if (intent.getAction().equals("com.jingantech.sdk.sso.result")) {
                Bundle extras = intent.getExtras();
                // The "" default keeps the switch from receiving null, which would throw; a
                // missing code falls to the default branch as a failure with an empty code.
                String code = extras.getString("code", "");
                String message = extras.getString("message");
                switch (code) {
                    case "success":
                        String token = extras.getString("token");
                        String sdkTicket = extras.getString("sdkTicket");
                        String sessionId = extras.getString("sessionId");
                        String username = extras.getString("username");
                        String accountName = extras.getString("accountName");
                        // Each value is read by its own key, so any extra the other app leaves out
                        // arrives here as null.
                        SsoResultBean ssoResultBean = new SsoResultBean(token, sdkTicket,
                                sessionId, username, accountName);
                        Constants.ssoLoginCallback.onSuccess(ssoResultBean);
                        break;
                    case "cancel":
                        showTip(message);
                        Constants.ssoLoginCallback.onCancel();
                        break;
                    default:
                        Constants.ssoLoginCallback.onFail(new SdkErrorImpl(code, message));
                        break;
                }
                // The static reference is dropped after one result, so the caller's callback is
                // not kept once it has been told.
                Constants.ssoLoginCallback = null;
                finish();
            }
        }
    };

    @Override
    public int layoutResId() {
        // No layout resource is given, because this screen only relays the login.
        return -1;
    }

    private void startSsoLogin() {
        // The package is set so the intent reaches one app, and the Bundle built by SsoApi.login
        // is passed on unchanged.
        Intent intent = new Intent("com.jingantech.sdk.sso");
        intent.setPackage("com.jingantech.iam.mfa.android.app");
        intent.putExtras(getIntent().getExtras());
        Util.startActivity(this, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before startSsoLogin so that a fast reply is not broadcast
        // before anything listens.
        IntentFilter intentFilter = new IntentFilter("com.jingantech.sdk.sso.result");
        registerReceiver(resultReceiver, intentFilter);

        startSsoLogin();
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate.
        unregisterReceiver(resultReceiver);
        super.onDestroy();
    }
}
