/*
 * A process-wide Application subclass that sets up networking, SDKs and activity tracking once at
 * start-up, and exposes a static singleton and the logged-in user. onCreate applies the saved
 * language, then starts CommonApi and the crash handler. It also registers a lifecycle listener
 * that adds each created activity to AppCleaner and removes it on destroy. After setting the
 * singleton, it builds the lock-pattern helper, sets the platform base URL, and starts the xUtils
 * HTTP layer and the X5 web engine. The user is kept in a static field and is copied into
 * config.AppConfig, together with the device id, each time setUserEntity runs. setToken forwards
 * the session id to account.AppConfig.
 */
package com.evdalix.android.hr.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.gesture.lock.LockPatternUtils;
import com.evdalix.android.hr.sax.handler.CrashHandler;
import com.evdalix.android.hr.utils.HrUtils;
import com.drabera.mobile.android.frameworks.service.ServiceHelper;
import com.drabera.sdk.biz.common.CommonApi;
import com.drabera.sdk.core.utils.AppUtils;
import com.tencent.smtt.sdk.QbSdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.config.AppConfig;
import app.config.LanguageNames;
import app.hr.salary.UserEntity;

import util.AppCleaner;
import util.LanguageUtils;

import org.xutils.x;

public class HRApplication extends Application {
    private LockPatternUtils lockPatternUtils;
    /**
     * Being static, the user lives only as long as the process, which is why BaseActivity saves it
     * into instance state and restores it from there.
     */
    private static UserEntity userEntity;
    /**
     * getInstance returns null until onCreate reaches its assignment, which comes after CommonApi
     * and CrashHandler are initialised.
     */
    private static HRApplication instance;

    public static HRApplication getInstance() {
        return instance;
    }

    /**
     * Set the server url.
     *
     * @param wptUrl the url
     */
    private void setWptUrl(String wptUrl) {
        account.AppConfig.setPlatformBaseUrl(wptUrl);
    }

    /**
     * Init service configuration.
     *
     * @param context the application context.
     */
    private void initServiceConfig(Context context) {
        AppConfig.setUsingFallback(true);
        AppConfig.setEndpointIndex(0);
        AppConfig.setPrimaryBaseUrl(context.getString(R.string.url_control));
        ServiceHelper.init(this);

        ServiceHelper.setLanguage(LanguageNames.languageChinese);
    }

    public LockPatternUtils getLockPatternUtils() {
        return lockPatternUtils;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * The gateway session id (utoken) the app's requests carry; null ends the session.
     */
    public void setToken(String token) {
        account.AppConfig.setSessionId(token);
    }

    public void setUserEntity(UserEntity userEntity) {
        HRApplication.userEntity = userEntity;
        config.AppConfig.setUser(userEntity);
        // The device id is read again on every call, so it is refreshed together with the user.
        config.AppConfig.imei = app.util.DeviceIdUtils.getDeviceId(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The stored language choice is applied to the base context before any other start-up step
        // reads resources.
        LanguageUtils.setLanguage(getBaseContext(), LanguageUtils.getLanguage(getBaseContext()));
        try {
            // Vector drawables from resources are only enabled on API 19 and lower; any exception
            // here is ignored so start-up continues.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            }
        } catch (Exception ignored) {
            // Ignore the exception.
        }
        AppUtils.changeServerURL(false);
        CommonApi.getInstance().init(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        CrashHandler.getInstance().init(this.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // This keeps AppCleaner's activity list in step with activities as they are created
            // and destroyed.
            registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        }
        instance = this;
        lockPatternUtils = new LockPatternUtils(this);
        setWptUrl(getString(R.string.url_wpt));
        x.Ext.init(this);
        // The verifier hands off to the platform's default HttpsURLConnection verifier, so xUtils
        // checks hostnames the same way as standard HTTPS connections.
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });


        //x5内核初始化
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                HrUtils.ignore(" QbSdk is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // The X5 result arrives in onViewInitFinished as a flag, and that flag is only passed to
        // HrUtils.ignore.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * The activity lifecycle listener.
     */
    public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            AppCleaner.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppCleaner.getInstance().removeActivity(activity);
        }
    }
}
