/*
 * Process-wide entry point that stores an application Context and uses it to read and write
 * PreferencesCache values. It keeps a boolean theme choice that selects one of two activity
 * styles. It sends an audit call through UserApi built from the three values LoginFragment saves
 * after login, and passes session refresh results through to a RefreshSessionCallback. init must
 * run first, because every other method relies on mContext.
 */
package com.drabera.sdk.biz.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drabera.sdk.R;
import com.drabera.sdk.biz.listener.RefreshSessionCallback;
import com.drabera.sdk.biz.util.PreferencesCache;
import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.error.SdkError;
import com.drabera.sdk.user.UserApi;
import com.drabera.sdk.user.params.RefreshSessionParam;
import com.drabera.sdk.user.params.WriteAuditParam;

public class CommonApi {

    /**
     * Created eagerly, so getInstance always returns this one object.
     */
    private static final CommonApi INSTANCE = new CommonApi();
    private Context mContext;

    private CommonApi() {
    }

    public static CommonApi getInstance() {
        return INSTANCE;
    }

    /**
     * This has to run before any preference-based method, because they all read mContext. It also
     * initializes UserApi with the same context.
     */
    public void init(Context context) {
        mContext = context;
        UserApi userApi = UserApi.getInstance();
        userApi.init(context);
    }

    public boolean getThemeStyle() {
        // Returns false when the key has never been written.
        return PreferencesCache.getInstance(mContext).getBoolean("SDKTheme", false);
    }

    public void setThemeStyle(boolean b) {
        PreferencesCache.getInstance(mContext).putBoolean("SDKTheme", b);
    }

    public void setSDKActivityTheme(Activity activity) {
        // Returns true to select the grey style and false to select the default style; the choice
        // comes from the stored flag.
        if (getThemeStyle()) {
            activity.setTheme(R.style.LoginsdkAppGreyTheme);
        } else {
            activity.setTheme(R.style.LoginsdkAppTheme);
        }
    }

    public void appUnLockWriteAudit() {
        String sdkTicket = PreferencesCache.getInstance(mContext).getString("sdkTicket", "");
        String username = PreferencesCache.getInstance(mContext).getString("username", "");
        String accountName = PreferencesCache.getInstance(mContext).getString("accountName", "");
        // The call is skipped without any notice if any of the three stored values is missing or
        // empty, which is the case before LoginFragment.save2Local has run.
        if (TextUtils.isEmpty(sdkTicket) || TextUtils.isEmpty(username) || TextUtils.isEmpty(accountName)) {
            return;
        }
        UserApi.getInstance().appUnLockWriteAudit(new WriteAuditParam(username, accountName, sdkTicket));
    }


    /**
     * 更新sessionId
     *
     * @param refreshSessionParam
     * @param refreshSessionCallback
     */
    public void refreshSessionId(RefreshSessionParam refreshSessionParam, final RefreshSessionCallback refreshSessionCallback) {
        UserApi userApi = UserApi.getInstance();
        userApi.refreshSession(refreshSessionParam, new AbstractAsyncCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The callback may be null, and in that case the result is dropped.
                if (refreshSessionCallback != null)
                    refreshSessionCallback.onSuccess(s);
            }

            @Override
            public void onFail(SdkError sdkError) {
                if (refreshSessionCallback != null)
                    refreshSessionCallback.onFail(sdkError);
            }
        });
    }
}
