/*
 * Shows the SMS verification page for the user carried in its arguments. onAttach reads the
 * UserResultBean and takes the phone and bind status from its UserInfo. onCreateView picks the
 * full SMS layout or a no-data layout by that status, and only in the bound case does
 * onActivityCreated wire the views, the SmsViewHandler and the verify button. Pressing verify
 * sends the phone and entered code through VerifyApi.checkSms. A true result finishes the activity
 * and reports the user to the static loginCallback, while anything else ends in an error tip.
 */
package com.drabera.sdk.verify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabera.sdk.R;
import com.drabera.sdk.core.Constants;
import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.error.SdkError;
import com.drabera.sdk.core.error.SdkErrorCode;
import com.drabera.sdk.core.ui.BaseFragment;
import com.drabera.sdk.user.bean.UserResultBean;
import com.drabera.sdk.verify.VerifyApi;
import com.drabera.sdk.verify.bean.RequestSmsType;
import com.drabera.sdk.verify.params.CheckSmsParam;
import com.drabera.sdk.verify.util.SmsViewHandler;
import com.drabera.sdk.verify.util.VerifyHelper;

/**
 * short message verification fragment
 */

public final class SmsVerifyFragment extends BaseFragment {
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private TextView requestSmsText;
    private Button verifyButton;
    /**
     * Set in onAttach; false selects the no-data layout and skips all view wiring, leaving the
     * view fields and smsViewHandler null.
     */
    private boolean bindStatus;
    private SmsViewHandler smsViewHandler;
    private String phone;
    private UserResultBean userResult;


    @Override
    public int layoutResId() {
        return -1;
    }

    /**
     * Stores the bean under the same key that onAttach reads back.
     */
    public static SmsVerifyFragment newInstance(UserResultBean param) {
        SmsVerifyFragment fragment = new SmsVerifyFragment();
        Bundle args = new Bundle();
        args.putSerializable("UserResultBean", param);
        fragment.setArguments(args);
        return fragment;
    }

    public void checkSms() {
        // The code is taken from the handler rather than read from smsCodeEdit here.
        final String code = smsViewHandler.getSmsCode();
        final CheckSmsParam param = new CheckSmsParam();
        param.setMobile(phone);
        param.setCode(code);
        final AbstractAsyncCallback<Boolean> callback = new AbstractAsyncCallback<Boolean>() {
            @Override
            public void onPreExecute() {
                SmsVerifyFragment.this.showDialog();
            }

            @Override
            public void onSuccess(Boolean result) {
                handleCheckResult(result);
            }

            public void handleCheckResult(Boolean result) {
                SmsVerifyFragment.this.dismissDialog();
                // The activity is finished before onSuccess runs, and the callback is cleared
                // afterwards so VerifyActivity's back handling cannot also call onCancel on it.
                if (result) {
                    SmsVerifyFragment.this.finishActivity();
                    Constants.loginCallback.onSuccess(userResult);
                    Constants.loginCallback = null; //防止返回键重复回调loginCallback
                } else {
                    // A false result is routed through onFail, so the dialog is dismissed and the
                    // CHECK_SMSCODE_FAIL message is shown as a tip.
                    this.onFail(SdkErrorCode.CHECK_SMSCODE_FAIL);
                }
            }

            @Override
            public void onFail(SdkError error) {
                SmsVerifyFragment.this.dismissDialog();
                // A null error only dismisses the dialog and shows no tip.
                if (error != null) {
                    SmsVerifyFragment.this.showTip(error.getMsg());
                }

            }
        };
        VerifyApi.getInstance().checkSms(param, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindStatus is already set because onAttach runs before onCreateView in the fragment
        // lifecycle.
        if (bindStatus)
            mRootView = inflater.inflate(R.layout.loginsdk_fragment_sms, null);
        else
            mRootView = inflater.inflate(R.layout.loginsdk_fragment_sms_no_data, null);
        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (bindStatus) {
            bindViews();
            setupSmsHandler();
            setupClickListener();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            userResult = (UserResultBean) args.getSerializable("UserResultBean");
            // Both the phone and the bind status come from the bean's UserInfo.
            UserResultBean.UserInfo bean = userResult.getUserInfo();
            phone = bean.getPhone();
            bindStatus = bean.isBindStatus();
        }
    }

    @Override
    public void onDestroy() {
        // The handler exists only when bindStatus was true, hence the null check.
        if (smsViewHandler != null) {
            smsViewHandler.release();
        }
        super.onDestroy();
    }

    private void setupClickListener() {
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSms();
            }
        });

    }

    private void bindViews() {
        verifyButton = mRootView.findViewById(R.id.loginsdk_btn_sms_verify);
        phoneEdit = mRootView.findViewById(R.id.loginsdk_et_phone);
        smsCodeEdit = mRootView.findViewById(R.id.loginsdk_et_sms);
        requestSmsText = mRootView.findViewById(R.id.loginsdk_tv_sms_request);

        // The inherited loading dialog gets its text here, so showDialog during checkSms shows the
        // verification hint.
        mLoadingDialog.setLoadingText(getString(R.string.loginsdk_hint_verifyInfo));
    }

    private void setupSmsHandler() {
        // The field shows the masked number from VerifyHelper and is locked, while the tag keeps
        // the real one. An empty phone leaves the field editable and blank.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(VerifyHelper.getSecretPhone(phone));
            phoneEdit.setTag(phone);
            phoneEdit.setEnabled(false);
        }

        // The button starts disabled, and from then on only the handler's onTargetEnableChanged
        // turns it on or off.
        verifyButton.setEnabled(false);
        smsViewHandler = new SmsViewHandler(mContext, RequestSmsType.verify, phoneEdit, smsCodeEdit, requestSmsText, new SmsViewHandler.SmsHandlerProvider() {
            @Override
            public void onTargetEnableChanged(boolean isEnable) {
                verifyButton.setEnabled(isEnable);
            }
        });
    }

}
