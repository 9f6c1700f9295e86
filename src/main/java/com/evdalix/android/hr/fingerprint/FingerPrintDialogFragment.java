/*
 * A non-cancelable dialog that, on every resume, shows one of three screens based on the stored
 * fingerprint toggle and whether fingerprints are enrolled. The first is a prompt that starts the
 * identifier's listening with maxAttempts. The second is a grant prompt that stores the user's
 * choice. The third is a notice with a shortcut to system settings. onAttach must run first
 * because it builds fingerPrintManager and powerManager. onViewCreated binds the views that every
 * screen method writes to. Outcomes reach the ResultListener, and a failure shows an error for
 * 1500 ms before dismissing and calling onFallback.
 */
package com.evdalix.android.hr.fingerprint;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.evdalix.android.hr.R;

public class FingerPrintDialogFragment extends DialogFragment implements FingerPrintAuthCallback.FingerPrintAuthListener {

    public enum AuthPurpose {
        LOGIN, GRANT, BIND, UNBIND
    }

    public enum AuthStep {
        INITIATING, FINGERPRINT, PASSWORD, VALIDATING
    }

    /**
     * Host context captured in onAttach; null before attach.
     */
    private Context context;

    public View rootView;
    public RelativeLayout initLayout;
    public RelativeLayout fingerprintLayout;
    public View actionLayout;
    public ImageView fingerprintIcon;
    public TextView statusText;
    public TextView cancelButton;
    public TextView confirmButton;

    public AuthStep step = AuthStep.INITIATING;
    public AuthPurpose purpose = AuthPurpose.LOGIN;

    /**
     * Handed to identifier.i in startListening; the callback's d treats a remaining count of zero
     * or less as final failure.
     */
    private int maxAttempts=3;
    public boolean authenticating = false;

    public FingerprintManager systemFingerprintManager;
    public FingerPrintManager fingerPrintManager;
    public PowerManager powerManager;
    public ResultListener resultListener;
    public ValidateCallback validateCallback;

    /**
     * Static accessor so the anonymous identifier callback can reach the attach-time context.
     */
    public static Context getHostContext(FingerPrintDialogFragment fragment) {
        return fragment.context;
    }

    /**
     * Static bridge from the identifier callback into showFailure.
     */
    public static void updateFailure(FingerPrintDialogFragment fragment, boolean isDeviceLock) {
        fragment.showFailure(isDeviceLock);
    }

    public static FingerPrintDialogFragment newInstance() {
        FingerPrintDialogFragment fingerPrintDialogFragment = new FingerPrintDialogFragment();
        Bundle bundle = new Bundle();
        fingerPrintDialogFragment.setArguments(bundle);
        return fingerPrintDialogFragment;
    }


    /**
     * 展示指纹输入界面
     */
    private void showFingerprintPrompt() {
        fingerprintLayout.setVisibility(View.VISIBLE);
        initLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);

        // The icon and text colour are reset here because an earlier failure may have left the
        // warning icon and failure colour in place.
        fingerprintIcon.setImageResource(R.drawable.zhiwen);
        if (getContext() != null) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_description));
        }
        statusText.setText(R.string.finger_printer_check_hint);

        // On this screen the confirm button becomes the password fallback: it calls onFallback but
        // does not dismiss the dialog.
        confirmButton.setText(R.string.finger_printer_pwd_check);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) resultListener.onFallback();
            }
        });

        // Called last so every view is already in its prompt state before any identifier callback
        // can update it.
        startListening();
    }

    /**
     * 申请开启指纹验证的权限
     */
    private void showGrantPrompt() {
        initLayout.setVisibility(View.GONE);
        fingerprintLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);

        fingerprintIcon.setImageResource(R.drawable.zhiwen);
        if (getContext() != null) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_description));
        }
        statusText.setText(R.string.fingerprint_ask_open);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), R.string.fingerprint_user_agree, Toast.LENGTH_SHORT).show();
                resultListener.onAccepted();
                FingerPrintManager.setFingerprintEnabled(getContext(),true);
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), R.string.fingerprint_user_reject, Toast.LENGTH_SHORT).show();
                resultListener.onDeclined(true);
                FingerPrintManager.setFingerprintEnabled(getContext(),false);
                dismiss();
            }
        });
    }
    /**
     * 本机未录入指纹的提示
     */
    private void showNoEnrollmentPrompt() {
        initLayout.setVisibility(View.GONE);
        fingerprintLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.VISIBLE);

        fingerprintIcon.setImageResource(R.drawable.zhiwen);
        if (getContext() != null) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_description));
        }
        statusText.setText("检测到您没有设置指纹,请先设置指纹");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (resultListener != null) resultListener.onDeclined(false);
            }
        });

        confirmButton.setText("去设置");
        cancelButton.setText("退出");
        // Opens the general system settings without dismissing. When the user returns, onResume
        // runs again and shows the fingerprint prompt if a finger is now enrolled.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent =new Intent(Settings.ACTION_SETTINGS);//系统设置
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void startListening() {
        fingerPrintManager.identifier.i(maxAttempts, new com.wei.android.lib.fingerprintidentify.base.a_2.e_2() {

            // Dismisses before notifying, so the listener sees the dialog already closing.
            @Override
            public void a() {
                dismiss();
                if (resultListener != null) {
                    resultListener.onAccepted();
                }

            }

            @Override
            public void b(boolean isDeviceLocked) {
                updateFailure(FingerPrintDialogFragment.this,isDeviceLocked);
            }

            @Override
            public void c() {
                updateFailure(FingerPrintDialogFragment.this,true);
            }


            @Override
            public void d(int restTimes) {
                if (getContext() != null) {
                    statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_description));
                }
                fingerprintIcon.setImageResource(R.drawable.zhiwen);
                if(restTimes>0){
                    actionLayout.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    getHostContext(FingerPrintDialogFragment.this).getString(R.string.fingerprint_authentication_fail_time);
                    statusText.setText(R.string.try_again);
                    YoYo.with(Techniques.Shake).duration(getHostContext(FingerPrintDialogFragment.this).getResources().getInteger(android.R.integer.config_shortAnimTime)).playOn(rootView);
                }else{
                    updateFailure(FingerPrintDialogFragment.this,false);
                }
            }
        });
    }


    /**
     * Skips everything if the fragment is detached or, on API 20 and later, when both
     * isInteractive and isScreenOn are false. In those cases there is no delayed dismiss and no
     * onFallback.
     */
    private  void showFailure(boolean isDeviceLock){
        if (isDetached()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && !powerManager.isInteractive() && !powerManager.isScreenOn()) {
            return;
        }
        // Hiding the action layout and confirm button stops any further choice during the 1500 ms
        // error display.
        actionLayout.setVisibility(View.GONE);
        fingerprintIcon.setImageResource(R.drawable.gantan);
        confirmButton.setVisibility(View.GONE);
        if (getContext() != null) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_failed));
        }
        if(isDeviceLock){
            statusText.setText(R.string.fingerprint_is_locke);
        }else{
            statusText.setText(R.string.finger_printer_check_faild);
        }
        if (fingerprintIcon != null) {
            // After the delay, dismiss is skipped if the fragment is already detached, but
            // onFallback is still called whenever a listener is set.
            fingerprintIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached()) {
                        dismiss();
                    }
                    if (resultListener != null)
                        resultListener.onFallback();
                }
            }, 1500);
        }

    }


    public void setPurpose(AuthPurpose purpose) {
        this.purpose = purpose;
    }

    public void setValidateCallback(ValidateCallback validateCallback) {
        this.validateCallback = validateCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // A new FingerPrintManager, and with it a newly configured identifier, is built on every
        // attach.
        fingerPrintManager = new FingerPrintManager(context);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.fingerprint_login);
        View v = inflater.inflate(R.layout.fragment_fingerprint_login, container, false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. With the toggle on, the screen depends on enrollment; with it off,
        // the grant prompt is shown.
        if(FingerPrintManager.isFingerprintEnabled(getContext())){
            if (fingerPrintManager.hasEnrolledFingerprints()) {
                showFingerprintPrompt();
            } else {
                showNoEnrollmentPrompt();
            }
        }else{
            showGrantPrompt();
        }
    }

    @Override
    public void onStop() {
        // Calls a() on the identifier before the fragment stops. The next onResume starts
        // listening again through showFingerprintPrompt.
        fingerPrintManager.identifier.a();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view.findViewById(R.id.root_layout);
        actionLayout = view.findViewById(R.id.layout_action);
        initLayout = (RelativeLayout) view.findViewById(R.id.rl_fingerprint_init);
        fingerprintLayout = (RelativeLayout) view.findViewById(R.id.rl_fingerprint);
        statusText = (TextView) view.findViewById(R.id.tv_fingerprint_status);
        fingerprintIcon = (ImageView) view.findViewById(R.id.iv_fingerprint);
        cancelButton = (TextView) view.findViewById(R.id.btn_fingerprint_cancel);
        confirmButton = (TextView) view.findViewById(R.id.btn_fingerprint_confirm);
        // With cancel disabled, the only way to close the dialog by key is the listener below.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A back press is turned into a click on the cancel button only on key release.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    cancelButton.performClick();
                }

                // Returning true consumes every key, including the back key's press event, so the
                // dialog never handles keys itself.
                return true;
            }
        });
    }


    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onAuthFailed() {
    }

    @Override
    public void onAuthError(int errorCode, String errorMessage) {

    }

    /**
     * onFallback comes from the password button and after a failure. onAccepted comes from a
     * recognised finger or from accepting the grant prompt. onDeclined gets true from the grant
     * prompt and false from the no-enrollment exit.
     */
    public interface ResultListener {
        void onFallback();
        void onAccepted();
        void onDeclined(boolean userFeedback);
    }

    public interface ValidateCallback {
        void onPasswordEntered(String password);
    }

}
