/*
 * Runs a login screen with a username field, a password field and a check-code field whose image
 * is drawn locally by Code. The typed code is checked before any network call is made.
 * onActivityCreated blocks screenshots, then finds the views, initializes UserApi and SsoApi, and
 * wires the listeners; the listeners must come last because they need the views. A password login
 * goes doLogin, then login, then UserApi.login, while SSO goes doSsoLogin, then ssoLogin, then
 * SsoApi.login. Both store the results in PreferencesCache and report a LoginResultBean to the
 * listener. Touch, editor-action and layout callbacks move focus between the fields and scroll the
 * form when the soft keyboard opens or closes.
 */
package com.drabera.sdk.biz.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabera.sdk.R;
import com.drabera.sdk.biz.bean.LoginResultBean;
import com.drabera.sdk.biz.common.CommonApi;
import com.drabera.sdk.biz.listener.LoginResultListener;
import com.drabera.sdk.biz.util.Code;
import com.drabera.sdk.biz.util.PreferencesCache;
import com.drabera.sdk.biz.view.CircleImageView;
import com.drabera.sdk.core.async.AbstractAsyncCallback;
import com.drabera.sdk.core.dialog.DialogManager;
import com.drabera.sdk.core.dialog.IOnExecuteListener;
import com.drabera.sdk.core.error.SdkError;
import com.drabera.sdk.core.error.SdkErrorCode;
import com.drabera.sdk.core.ui.BaseFragment;
import com.drabera.sdk.sso.SsoApi;
import com.drabera.sdk.sso.bean.SsoResultBean;
import com.drabera.sdk.sso.params.SsoLoginParam;
import com.drabera.sdk.user.UserApi;
import com.drabera.sdk.user.bean.UserResultBean;
import com.drabera.sdk.user.params.UserLoginParam;
import com.drabera.sdk.verify.listener.AbstractAfterTextChangedListener;

public final class LoginFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {

    private EditText mUserName;
    private EditText mPassword;
    private EditText mPhoneCode;
    private Button mLogin;
    private CircleImageView mSSOLogin;
    private LoginResultListener loginResultListener;
    //判断键盘是否收起的高度阈值
    private static final int ET_HEIGHT = 100;
    private ScrollView mSVContent;
    /**
     * Holds the keyboard height measured in the previous onGlobalLayout call. The first call only
     * records it.
     */
    private int mKeyboardHeight;
    private ImageView mShowCode;
    /**
     * Holds the lowercased text of the code image currently shown; each doChangeCode call replaces
     * it.
     */
    private String realCode;
    /**
     * True until the first layout pass has recorded a baseline height.
     */
    private boolean mFirstLoad = true;


    /**
     * All three fields share this one watcher, so editing any of them re-checks whether the login
     * button should be enabled.
     */
    private AbstractAfterTextChangedListener abstractAfterTextChangedListener = new AbstractAfterTextChangedListener() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setLoginBtnStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The button is enabled only when all three fields are non-empty after trimming. For example,
     * a password of three spaces counts as empty.
     */
    private void setLoginBtnStatus() {
        String userName = mUserName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String code = mPhoneCode.getText().toString().trim();
        if (!TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(code)) {
            mLogin.setEnabled(true);
        } else {
            mLogin.setEnabled(false);
        }
    }

    private void initData() {
        UserApi.getInstance().init(mContext);
        SsoApi.getInstance().init(mContext);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mLogin.setOnClickListener(this);
        mSSOLogin.setOnClickListener(this);
        mShowCode.setOnClickListener(this);
        // Fires on every layout pass of the root view, and this is what drives keyboard detection
        // in onGlobalLayout.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mUserName.setOnTouchListener(this);
        mPassword.setOnTouchListener(this);
        mPhoneCode.setOnTouchListener(this);
        mUserName.setOnEditorActionListener(this);
        mPassword.setOnEditorActionListener(this);
        mPhoneCode.setOnEditorActionListener(this);

        mUserName.addTextChangedListener(abstractAfterTextChangedListener);
        mPassword.addTextChangedListener(abstractAfterTextChangedListener);
        mPhoneCode.addTextChangedListener(abstractAfterTextChangedListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays,
        // and it is set before any view is set up.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initView();
        initData();
        initListener();
    }

    @Override
    public int layoutResId() {
        return R.layout.loginsdk_fragment_login;
    }

    /**
     * 初始化view
     */
    private void initView() {
        mUserName = (EditText) mRootView.findViewById(R.id.loginsdk_et_username);
        mPassword = (EditText) mRootView.findViewById(R.id.loginsdk_et_password);
        mPhoneCode = (EditText) mRootView.findViewById(R.id.loginsdk_et_phoneCodes);
        mLogin = (Button) mRootView.findViewById(R.id.loginsdk_btn_login);
        mSSOLogin = (CircleImageView) mRootView.findViewById(R.id.loginsdk_iv_sso);
        mSVContent = (ScrollView) mRootView.findViewById(R.id.loginsdk_sv_content);
        mShowCode = (ImageView) mRootView.findViewById(R.id.loginsdk_iv_showCode);
        mLoadingDialog = DialogManager.getInstance().getWaittingDialog(mContext, getString(R.string.loginsdk_hint_loadingInfo));
        // Generates the first code here, so realCode is set before doLogin can compare against it.
        doChangeCode();
    }

    /**
     * 点击事件的分发处理
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            doLogin();
        } else if (v == mSSOLogin) {
            doSsoLogin();
        } else if (v == mShowCode) {
            doChangeCode();
        }
    }

    /**
     * 更改验证码
     */
    private void doChangeCode() {
        mShowCode.setImageBitmap(Code.getInstance().createBitmap(CommonApi.getInstance().getThemeStyle()));
        // getCode is read after createBitmap and then lowercased, so that doLogin can compare
        // codes without regard to case.
        realCode = Code.getInstance().getCode().toLowerCase();
        //清空输入的验证码
        if (!TextUtils.isEmpty(mPhoneCode.getText().toString().trim())) {
            mPhoneCode.getText().clear();
            mPhoneCode.setFocusable(true);
            mPhoneCode.setFocusableInTouchMode(true);
            mPhoneCode.requestFocus();
        }
    }

    /**
     * 登陆
     */
    private void doLogin() {
        // The username and password are sent untrimmed, while only the code is trimmed here.
        String userName = mUserName.getText().toString();
        String password = mPassword.getText().toString();
        String code = mPhoneCode.getText().toString().trim();

        //验证码错误,更换验证码
        if (!realCode.equals(code.toLowerCase())) {
            showTip(getString(R.string.loginsdk_hint_verify_code_fail));
            doChangeCode();
            return;
        }
        UserLoginParam userLoginParam = new UserLoginParam();
        userLoginParam.setUsername(userName);
        userLoginParam.setPassword(password);
        login(userLoginParam);
    }

    /**
     * SSO 登录
     */
    private void doSsoLogin() {
        final SsoLoginParam ssoLoginParam = new SsoLoginParam();
        ssoLoginParam.setGrey(CommonApi.getInstance().getThemeStyle());
        boolean versionMatch = checkSSOVersion(ssoLoginParam.getLoginType());
        // SSO login only goes ahead when checkSSOVersion returns true for the login type;
        // otherwise nothing happens here.
        if ( versionMatch ) {
            ssoLogin(ssoLoginParam);
        }
    }

    /**
     * 清空密码显示
     */
    private void clearPassword() {
        // mPassword is null until initView has run. A field that is already empty is left alone,
        // so focus only moves when something was cleared.
        if (mPassword != null && !TextUtils.isEmpty(mPassword.getText().toString().trim())) {
            mPassword.getText().clear();
            mPassword.setFocusable(true);
            mPassword.setFocusableInTouchMode(true);
            mPassword.requestFocus();
        }
    }

    /**
     * 登录方法
     *
     * @param userLoginParam 用户登录验证实体 bean
     */
    private void login(final UserLoginParam userLoginParam) {
        UserApi userApi = UserApi.getInstance();
        userApi.login(userLoginParam, new AbstractAsyncCallback<UserResultBean>() {
            @Override
            public void onSuccess(UserResultBean t) {
                if (t != null) {
                    // For a password login, the typed username is stored under both the username
                    // key and the accountName key, which CommonApi.appUnLockWriteAudit reads
                    // later.
                    save2Local(t.getSdkTicket(), userLoginParam.getUsername(), userLoginParam.getUsername());
                    LoginResultBean loginResultBean = new LoginResultBean(t.getTicket(), t.getSdkTicket(), t.getSessionId(), userLoginParam.getUsername());
                    UserResultBean.PwdPolicy pwdPolicy = t.getPwdPolicy();
                    // If the password policy fails, the notify dialog decides what happens next;
                    // if it passes, success is reported and the code is refreshed.
                    if (!pwdPolicy.isPass()) {
                        showPwdPolicyDialogs(pwdPolicy, loginResultBean);
                    } else {
                        onLoginSuccess(loginResultBean);
                        doChangeCode();
                    }
                } else {
                    // A null result is sent to this callback's own onFail. That dismisses the
                    // loading dialog, refreshes the code and reports RESULT_NOT_NULL.
                    this.onFail(SdkErrorCode.RESULT_NOT_NULL);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling refreshes the code but does not report anything to the listener.
                dismissDialog();
                doChangeCode();
            }

            @Override
            public void onFail(SdkError error) {
                dismissDialog();
                doChangeCode();
                onLoginFail(error);
            }

            @Override
            public void onPreExecute() {
                // The loading dialog is shown before the request is sent.
                showDialog();
            }
        });
    }

    /**
     * 密码策略描述信息提示
     */
    private void showPwdPolicyDialogs(UserResultBean.PwdPolicy pwdPolicy, final LoginResultBean loginResultBean) {
        DialogManager.getInstance().getNotifyDialog(this.getActivity(), pwdPolicy.getTip(), 3, new IOnExecuteListener() {
            @Override
            public void execute() {
                // If the policy still allows login, success is reported even though the policy
                // failed; otherwise only the loading dialog is dismissed and nothing is reported.
                // In both cases the used code is replaced.
                if (pwdPolicy.isEnableLogin()) {
                    //允许登录
                    onLoginSuccess(loginResultBean);
                } else {
                    dismissDialog();
                }
                doChangeCode();
            }
        });
    }

    private void ssoLogin(SsoLoginParam ssoLoginParam) {
        SsoApi ssoApi = SsoApi.getInstance();
        ssoApi.login(ssoLoginParam, new AbstractAsyncCallback<SsoResultBean>() {
            @Override
            public void onSuccess(SsoResultBean ssoResultBean) {
                if (ssoResultBean != null) {
                    // SSO stores the result's username and account name separately and uses
                    // getToken as the ticket.
                    save2Local(ssoResultBean.getSdkTicket(), ssoResultBean.getUsername(), ssoResultBean.getAccountName());
                    LoginResultBean loginResultBean = new LoginResultBean(ssoResultBean.getToken(), ssoResultBean.getSdkTicket(), ssoResultBean.getSessionId(), ssoResultBean.getAccountName());
                    onLoginSuccess(loginResultBean);
                } else {
                    // A null result goes to onFail below, which, unlike the password path, does
                    // not refresh the code.
                    this.onFail(SdkErrorCode.RESULT_NOT_NULL);
                }
            }

            @Override
            public void onFail(SdkError error) {
                dismissDialog();
                onLoginFail(error);
            }
        });
    }

    /**
     * 数据保存至本地
     *
     * @param sdkTicket   sdkTicket
     * @param username    username
     * @param accountName accountName
     */
    private void save2Local(String sdkTicket, String username, String accountName) {
        // These three keys are the ones CommonApi.appUnLockWriteAudit reads back.
        PreferencesCache.getInstance(mContext).putString("sdkTicket", sdkTicket);
        PreferencesCache.getInstance(mContext).putString("username", username);
        PreferencesCache.getInstance(mContext).putString("accountName", accountName);
    }

    /**
     * 登录成功回调
     *
     * @param loginResultBean loginResultBean
     */
    private void onLoginSuccess(LoginResultBean loginResultBean) {
        // If no listener is set, login results are silently dropped.
        if (loginResultListener != null) {
            loginResultListener.onLoginSuccess(loginResultBean);
        }
    }

    /**
     * 登录失败回调
     */
    private void onLoginFail(SdkError sdkError) {
        if (loginResultListener != null) {
            loginResultListener.onLoginFail(sdkError);
        }
    }

    /**
     * 回调接口
     */
    public void setLoginResultListener(LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the touched field stays focusable in touch mode, and the other two are switched
        // off. Returning false lets the EditText handle the touch normally.
        if (view == mUserName) {
            mUserName.setFocusableInTouchMode(true);
            mPassword.setFocusableInTouchMode(false);
            mPhoneCode.setFocusableInTouchMode(false);
        } else if (view == mPassword) {
            mPassword.setFocusableInTouchMode(true);
            mUserName.setFocusableInTouchMode(false);
            mPhoneCode.setFocusableInTouchMode(false);
        } else if (view == mPhoneCode) {
            mPhoneCode.setFocusableInTouchMode(true);
            mUserName.setFocusableInTouchMode(false);
            mPassword.setFocusableInTouchMode(false);
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The NEXT and DONE IME actions move touch focusability forward one field, and on the code
        // field they submit through doLogin. Returning false leaves the default IME handling in
        // place as well.
        if (i == EditorInfo.IME_ACTION_NEXT || i == EditorInfo.IME_ACTION_DONE) {
            if (textView == mUserName) {
                mPassword.setFocusableInTouchMode(true);
                mUserName.setFocusableInTouchMode(false);
                mPhoneCode.setFocusableInTouchMode(false);
            } else if (textView == mPassword) {
                mPhoneCode.setFocusableInTouchMode(true);
                mUserName.setFocusableInTouchMode(false);
                mPassword.setFocusableInTouchMode(false);
            } else if (textView == mPhoneCode) {
                doLogin();
            }
        }
        return false;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mRootView.getRootView().getHeight();
        // Example: a root height of 1920 with a visible frame from 0 to 1920 gives 0. With a
        // keyboard open and the frame ending at 1100, it gives 820.
        int keyBoardHeight = screenHeight - (r.bottom - r.top);
        // The first pass only stores the baseline, so the form does not scroll when the screen
        // opens.
        if (mFirstLoad) {
            mFirstLoad = false;
            mKeyboardHeight = keyBoardHeight;
            return;
        }
        // Example: going from 0 to 820 scrolls down, going from 820 to 0 (below 100) scrolls up,
        // and going from 820 to 700 falls to the else branch and stays scrolled down.
        if (keyBoardHeight > mKeyboardHeight) {
            showKeyboard();
        } else if (keyBoardHeight < ET_HEIGHT) {
            hiddenKeyboard();
        } else {
            showKeyboard();
        }
        // The value is stored so that the next layout pass compares against this one.
        mKeyboardHeight = keyBoardHeight;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The password is cleared both when the screen returns and when it is stopped, so a typed
        // password does not remain after the user leaves.
        clearPassword();
    }

    @Override
    public void onStop() {
        super.onStop();
        clearPassword();
    }

    /**
     * 显示键盘，滚动到最低部
     */
    private void showKeyboard() {
        // Posting the scroll makes fullScroll run after the current layout callback has returned,
        // not during it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSVContent.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * 隐藏键盘,滚动到最上面
     */
    private void hiddenKeyboard() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSVContent.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }
}
