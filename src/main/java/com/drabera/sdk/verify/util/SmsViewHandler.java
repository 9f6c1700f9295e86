/*
 * Drives a phone number field, an SMS code field and a request button. Each edit checks the number
 * again and tells the provider whether the target action may be enabled. A click sends the SMS
 * request and starts a 60-second countdown on the button, which runs on a background thread and
 * posts ticks to uiHandler. isPaused and countdownId are shared between that thread and the UI
 * thread. Each new countdown takes a new id, and enableButton or release bump it, so an older loop
 * stops and its late messages are dropped.
 */
package com.drabera.sdk.verify.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabera.sdk.R;
import com.drabera.sdk.biz.util.ToastUtil;
import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.async.AsyncExecutor;
import com.drabera.sdk.core.async.AsyncWork;
import com.drabera.sdk.core.error.SdkError;
import com.drabera.sdk.verify.VerifyApi;
import com.drabera.sdk.verify.bean.RequestSmsType;
import com.drabera.sdk.verify.listener.AbstractAfterTextChangedListener;
import com.drabera.sdk.verify.params.SendSmsParam;

/**
 * 短信的工具类，包含请求短信验证码的功能
 */
public class SmsViewHandler {
    /**
     * Countdown length in milliseconds; timeButton turns it into 60 one-second ticks.
     */
    public static final long TIME_SMS = 60 * 1000;
    private static final int TASK_TIME = 0X101;
    private static final int TASK_END = 0X102;
    private RequestSmsType requestSmsType; //发送验证码的类型
    private EditText mEtPhone;//手机号输入框
    private EditText mEtSms;//短信验证码输入框
    private TextView mTvRequest;//获取短信验证码按钮
    private boolean isMobile;
    /**
     * Set once in init: true when the field starts with non-empty text that is not a valid number.
     * In that case getPhoneNumber reads the view's tag instead of its text.
     */
    private boolean needGetTag = false;
    /**
     * True while the button shows no countdown; both threads read and write it, hence volatile.
     */
    private volatile boolean isPaused = true;
    /**
     * Generation counter for countdowns; loops and messages that carry an older id are ignored.
     */
    private volatile int countdownId = 0;
    /**
     * Set only after a successful send, and required before the target can be enabled.
     */
    private boolean hasRequested = false;

    private SmsHandlerProvider mProvider;

    /**
     * 接口重新设定使能状态
     */
    public interface SmsHandlerProvider {
        void onTargetEnableChanged(boolean enable);
    }

    private Context mContext;

    public SmsViewHandler(Context context, RequestSmsType requestSmsType, EditText mEtPhone, EditText mEtSms, TextView mTvRequest, SmsHandlerProvider provider) {
        this.mContext = context;
        this.requestSmsType = requestSmsType;
        this.mEtPhone = mEtPhone;
        this.mEtSms = mEtSms;
        this.mTvRequest = mTvRequest;
        this.mProvider = provider;
        init();
    }

    private void init() {
        String phoneNumber = mEtPhone.getText().toString().trim();
        // 等待用户数据，需要判断号码是否合法，对于号码，需要替换特殊的前置字符串再判断
        needGetTag = !TextUtils.isEmpty(phoneNumber) && !MobileUtils.isMobile(phoneNumber);
        // Applies the initial enabled states before any listener is attached.
        afterPhoneChanged();
        mEtPhone.addTextChangedListener(new AbstractAfterTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                afterPhoneChanged();
            }
        });
        mEtSms.addTextChangedListener(new AbstractAfterTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                afterSmsChanged();
            }
        });
        mTvRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button can be enabled for the verify type without a valid number, so the
                // click checks again and only shows a tip.
                if (!isMobile) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.loginsdk_msg_phone_validate_tip));
                    return;
                }
                sendSmsToUser();
            }
        });
    }

    private void afterPhoneChanged() {
        isMobile = MobileUtils.isMobile(getPhoneNumber());
        // isPaused 为false 说明button还在倒计时，就不需要重新设定使能状态了
        if (isPaused) {
            setRequestEnable();
        }
        setTargetEnable();
    }

    private void afterSmsChanged() {
        setTargetEnable();
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TASK_TIME:
                    // An arg1 of 0 comes from sendMessage and is always accepted. A countdown's
                    // own messages carry its id and are dropped once a newer countdown,
                    // enableButton or release has changed countdownId.
                    if (msg.arg1 != 0 && msg.arg1 != countdownId) break;
                    int time = (int) msg.obj;
                    disableButton(time);
                    break;
                case TASK_END:
                    if (msg.arg1 != 0 && msg.arg1 != countdownId) break;
                    enableButton();
                    break;
            }
        }
    };

    /**
     * 请求短信验证码
     */
    private void sendSmsToUser() {
        SendSmsParam param = new SendSmsParam();
        param.setMobile(getPhoneNumber());
        VerifyApi.getInstance().sendSmsToUser(param, new AbstractAsyncCallback<Void>() {

            @Override
            public void onSuccess(Void result) {
                hasRequested = true;
                ToastUtil.showToast(mContext, mContext.getString(R.string.loginsdk_msg_sms_request_success));
            }

            @Override
            public void onPreExecute() {
                // The countdown starts before the request completes. On failure, TASK_END with
                // arg1 0 runs enableButton, which bumps countdownId; the running loop then stops
                // within a second, and its own final TASK_END is dropped.
                timeButton();
            }

            @Override
            public void onFail(SdkError error) {
                ToastUtil.showToast(mContext, error.getMsg());
                sendMessage(TASK_END);
            }
        });
    }

    private void setRequestEnable() {
        if (!isPaused) {
            // 正在倒计时,不需要设定请求按钮的状态
            return;
        }
        // Enabled for a valid number, and always for the verify type.
        mTvRequest.setEnabled(isMobile || requestSmsType == RequestSmsType.verify);
    }

    //倒计时，视图上的时间
    public void disableButton(int time) {
        isPaused = false;
        mTvRequest.setEnabled(false);
        mTvRequest.setText(String.format(mContext.getString(R.string.loginsdk_hint_sms_requesting), time));
    }

    //倒计时结束
    public void enableButton() {
        isPaused = true;
        // Retires the running loop so it cannot overwrite the restored text.
        countdownId++;
        mTvRequest.setEnabled(true);
        mTvRequest.setText(R.string.loginsdk_hint_sms_request);
    }

    /**
     * 更新目标按钮状态
     */
    private void setTargetEnable() {
        String smsCode = getSmsCode();
        boolean enable = isMobile && !TextUtils.isEmpty(smsCode);
        // Enabled only with a valid number, a non-empty code and a successful earlier request.
        mProvider.onTargetEnableChanged(enable && hasRequested);
    }

    public void timeButton() {
        // Taking a fresh id retires any earlier countdown that is still running.
        final int id = ++countdownId;
        new AsyncExecutor().execute(new AsyncWork<Void>() {
            @Override
            public Void onExecute() {
                isPaused = false;
                int t = (int) TIME_SMS / 1000;
                // Posts 60, 59, … 1, one per second, then TASK_END. The loop ends early when
                // isPaused turns true or the id changes; an interrupted sleep is ignored and the
                // loop goes on.
                while (t > 0 && !isPaused && id == countdownId) {
                    int time = t--;
                    uiHandler.sendMessage(uiHandler.obtainMessage(TASK_TIME, id, 0, time));
                    try {
                        //利用休眠机制实现间隔执行
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                uiHandler.sendMessage(uiHandler.obtainMessage(TASK_END, id, 0));
                return null;
            }
        });
    }

    /**
     * 向uiHandler发送消息
     */
    public void sendMessage(int code) {
        sendMessage(code, null);
    }

    /**
     * Messages built here keep arg1 at 0, so the handler never filters them by countdown id.
     */
    public void sendMessage(int code, Object obj) {
        Message message = Message.obtain();
        message.what = code;
        if (obj != null) message.obj = obj;
        uiHandler.sendMessage(message);
    }

    public String getPhoneNumber() {
        // The tag's value passes through getRealPhone; a missing tag gives null.
        if (needGetTag) {
            Object tag = mEtPhone.getTag();
            return tag == null ? null : VerifyHelper.getRealPhone(tag.toString());
        } else {
            return mEtPhone.getText().toString().trim();
        }
    }

    public String getSmsCode() {
        return mEtSms.getText().toString().trim();
    }

    public void release() {
        // Stops the countdown loop at its next check. Its final TASK_END then carries a stale id
        // and is ignored, so the button text is not reset.
        isPaused = true;
        countdownId++;
    }
}
