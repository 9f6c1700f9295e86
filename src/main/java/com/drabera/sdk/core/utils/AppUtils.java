/*
 * Static helpers for SDK setup and the companion-app flow: choosing server and download URLs,
 * reading the client key from manifest meta-data, looking up an installed package, and prompting
 * the user to download an app. changeServerURL writes into shared static fields of CoreLibConfig.
 * download later opens whatever HTTP_URL_DOWNLOAD holds at that moment, so the download target
 * depends on the last changeServerURL call.
 */
package com.drabera.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.drabera.sdk.R;
import com.drabera.sdk.core.CoreLibConfig;
import com.drabera.sdk.core.dialog.DialogManager;
import com.drabera.sdk.core.dialog.IOnExecuteListener;
import com.drabera.sdk.core.error.SdkErrorCode;
import com.drabera.sdk.core.exception.SdkException;

import java.util.List;

public class AppUtils {
    /**
     * 切换服务器路径
     */
    public static void changeServerURL(boolean isDebug) {
        // Both URLs are built as host plus path, with the host picked by isDebug, so the server
        // and download addresses always switch together.
        if (isDebug) {
            CoreLibConfig.HTTP_URL_SERVER = CoreLibConfig.HOST_DEBUG + CoreLibConfig.NGIAM;
            CoreLibConfig.HTTP_URL_DOWNLOAD = CoreLibConfig.HOST_DEBUG + CoreLibConfig.DOWNLOAD;
        } else {
            CoreLibConfig.HTTP_URL_SERVER = CoreLibConfig.HOST_RELEASE + CoreLibConfig.NGIAM;
            CoreLibConfig.HTTP_URL_DOWNLOAD = CoreLibConfig.HOST_RELEASE + CoreLibConfig.DOWNLOAD;
        }
    }

    /**
     * 获取MetaData中申请的clientKey
     * @param context Context
     * @return String clientKey
     * @throws SdkException
     */
    public static String getClientKey(Context context) throws SdkException {
        try {
            // Any failure, including an app with no meta-data bundle at all, surfaces as
            // SdkException with CLIENTKEY_LOAD_FAIL. A bundle that lacks the key yields null
            // instead.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            String key = info.metaData.getString("HNA_CLIENTKEY");
            return key;
        } catch(Exception e){
            throw new SdkException(SdkErrorCode.CLIENTKEY_LOAD_FAIL);
        }
    }

    /**
     * 校验App是否已安装
     * @param context 上下文
     */
    @Deprecated
    public static boolean isPackageInstalled(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pi : packageInfos) {
            if (pi != null && !TextUtils.isEmpty(pi.packageName) && pi.packageName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static PackageInfo getPackageInfo(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Scans the installed packages and returns the first one whose name equals name, ignoring
        // case; an empty name or no match gives null.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pi : packageInfos) {
            if (pi != null && !TextUtils.isEmpty(pi.packageName) && pi.packageName.equalsIgnoreCase(name)) {
                return pi;
            }
        }
        return null;
    }

    /**
     * 显示下载App的提示框
     */
    public static void showDownloadAppDialog(FragmentActivity activity, String appClientId) {
        String msg = "";
        // Only the exact string "SSO" selects the SSO message; any other value, including null,
        // selects the MFA message.
        if ("SSO".equals(appClientId)) {
            msg = activity.getString(R.string.loginsdk_hint_download_message_sso);
        } else {
            msg = activity.getString(R.string.loginsdk_hint_download_message_mfa);
        }

        // The confirm callback opens the download page, using this activity as the context.
        DialogManager.getInstance().getConfirmDialog(activity, msg, Gravity.CENTER, null, new IOnExecuteListener() {
            @Override
            public void execute() {
                download(activity);
            }
        });
    }

    public static void download(Context context){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(CoreLibConfig.HTTP_URL_DOWNLOAD);
        intent.setData(content_url);
        context.startActivity(intent);
    }
}
