/*
 * Abstract fragment base that stores the host context and builds a loading dialog in onAttach,
 * inflates the subclass layout in onCreateView, and offers helpers for toasts, finishing the host
 * activity and checking that a required companion app is installed. The context and dialog fields
 * are filled only in onAttach, so showTip(String), showDialog, dismissDialog and checkSSOVersion
 * rely on the fragment having been attached first.
 */
package com.drabera.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.drabera.sdk.R;
import com.drabera.sdk.biz.util.ToastUtil;
import com.drabera.sdk.core.dialog.DialogManager;
import com.drabera.sdk.core.dialog.RxDialogLoading;
import com.drabera.sdk.core.utils.AppUtils;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    public RxDialogLoading mLoadingDialog;
    public View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragment的实现可以保存与它建立关联的Activity的实例。直接调用getActivity()来使用。
        mContext = context;
        // A new loading dialog is built on each attach, with the loading message resource as its
        // text; showDialog and dismissDialog act on this instance.
        mLoadingDialog = DialogManager.getInstance().getWaittingDialog(mContext,
                getString(R.string.loginsdk_hint_loadingInfo));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        mRootView = layoutInflater.inflate(layoutResId(), null);
        return mRootView;
    }

    /**
     * 每个Fragment对应的界面
     * @return 布局资源id
     */
    public abstract int layoutResId();

    /**
     * 用于关闭当前activity(可子类复写)
     */
    public void finishActivity() {
        // Does nothing when the context is not an Activity or the activity is already finishing,
        // so repeated calls are harmless.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 检测用户是否安装认证App及其版本是否可用
     * appClientId - 用于选择下载提示内容
     */
    public boolean checkSSOVersion(String appClientId) {
        // Returns true only if the app is installed with versionCode 409 or higher. For example,
        // 408 shows the update tip and returns false, and a missing app opens the download dialog
        // chosen by appClientId and returns false.
        PackageInfo packageInfo = AppUtils.getPackageInfo(mContext, "com.jingantech.iam.mfa.android.app");
        if (packageInfo == null) {
            //用户没有安装认证App，提示用户去下载
            AppUtils.showDownloadAppDialog(this.getActivity(), appClientId);
            return false;
        }
        //检测认证App版本是否支持
        if (packageInfo.versionCode < 409) {
            //提示用户更新认证App
            showTip(R.string.loginsdk_msg_check_sso_version);
            return false;
        }
        return true;
    }

    /**
     * 显示提示
     * @param strId 提示资源id
     */
    public void showTip(@StringRes int strId){
        showTip(getString(strId));
    }

    /**
     * 显示提示
     * @param msg 提示信息
     */
    public void showTip(String msg){
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * 展示loading
     */
    public void showDialog(){
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭loading
     */
    public void dismissDialog(){
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
