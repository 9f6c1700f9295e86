/*
 * Lets the user draw a new unlock pattern twice and saves it once the two drawings match, using
 * the Stage enum as a state machine. The view's listener passes each finished drawing to
 * onPatternDetected, which picks the next Stage. updateStage then refreshes the header, enables or
 * disables input, sets the display mode and, on ChoiceConfirmed, calls onChoiceConfirmed. After
 * saving, the screen either finishes (modify mode), opens HREnterGroupTimeActivity directly (login
 * click), or first loads employee data and the secure-account flag over the network before opening
 * it. The stage and the chosen pattern survive recreation through onSaveInstanceState and
 * onCreate.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.gesture.lock.LockPatternUtils;
import com.evdalix.android.hr.gesture.lock.LockPatternView;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.NoticeAlertDialog;
import com.evdalix.android.phone.framework.net.NetClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.AccountStore;

import config.AppConfig;

import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;
import app.hr.salary.EmergencyContact;

import app.xml.XmlParser;

import util.ActivityFinisher;
import util.ActivityTransitions;
import util.LoginConfig;
import util.PrefUtils;

public class GestureLockSetupActivity extends Activity implements OnClickListener {

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate. getInt returns 0 for a missing key,
     * and 0 is Introduction's ordinal.
     */
    private static final String STAGE_KEY = "uiStage";
    private static final String PATTERN_KEY = "chosenPattern";

    /**
     * The pattern listener that responds according to a user choosing a new pattern.
     */
    public LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {

        // In the two confirm stages the drawing is compared with chosenPattern using List.equals,
        // so both the cells and their order must match. In the two choose stages at least 4 cells
        // are required: 3 cells in Introduction gives ChoiceTooShort, while 5 cells are stored and
        // give NeedToConfirm. Stages with input disabled (HelpScreen, FirstChoiceValid,
        // ChoiceConfirmed) fall to the final branch and throw.
        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
            if (pattern == null) {
                return;
            }
            if (stage == Stage.NeedToConfirm || stage == Stage.ConfirmWrong) {
                if (chosenPattern == null) throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                if (chosenPattern.equals(pattern)) {
                    updateStage(Stage.ChoiceConfirmed);
                } else {
                    updateStage(Stage.ConfirmWrong);
                }
            } else if (stage == Stage.Introduction || stage == Stage.ChoiceTooShort) {
                if (pattern.size() < 4) {
                    updateStage(Stage.ChoiceTooShort);
                } else {
                    // A copy is kept, so the stored choice does not share the list object passed
                    // in by the view.
                    chosenPattern = new ArrayList<LockPatternView.PatternCell>(pattern);
                    updateStage(Stage.NeedToConfirm);
                }
            } else {
                throw new IllegalStateException("Unexpected stage " + stage + " when " + "entering the pattern.");
            }
        }

        @Override
        public void onPatternCleared() {
            // The pattern is already gone, so any delayed clear still pending is cancelled.
            lockPatternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
        }

        @Override
        public void onPatternStart() {
            // Starting a new drawing cancels the 2-second clear scheduled after a short or wrong
            // attempt, so that clear cannot wipe the drawing in progress.
            lockPatternView.removeCallbacks(clearPatternRunnable);
            showRecordingInProgress();
        }

        private void showRecordingInProgress() {
            // Update the status message
            headerText.setTextColor(Color.WHITE);
            headerText.setText(R.string.lockpattern_recording_inprogress);
        }

    };

    /** 数据实例对象 **/
    private UserEntity userInfo;
    /**
     * Stays null until the first valid drawing. The confirm comparison, the preview grid, the
     * saved state and onChoiceConfirmed all read it.
     */
    public List<LockPatternView.PatternCell> chosenPattern = null;
    /******************************* view *********************************/
    public TextView headerText;
    private Toast toast;
    private ImageView backImage;
    private TextView titleText;
    private LockPatternView lockPatternView;
    private TextView forgetText, otherLoginText;
    private Animation shakeAnimation;
    /**
     * Posted by scheduleClearPattern to reset the view after an error stage.
     */
    private Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            lockPatternView.clearPattern();
        }
    };
    /**
     * Current step of the flow. It is changed only through updateStage, which also applies that
     * stage's UI.
     */
    private Stage stage = Stage.Introduction;
    /**
     * Small preview views indexed [row][column], matching PatternCell.getRow and getColumn so
     * showChosenPattern can address them directly.
     */
    private View[][] previewCells = new View[3][3];
    private boolean fromModify;

    /******************************** initView *********************************/
    private void initPreviewCells() {
        // The mapping is row-major: preview_N sits at row N/3, column N%3, so preview_5 goes to
        // [1][2].
        previewCells = new View[3][3];
        previewCells[0][0] = findViewById(R.id.gesturepwd_setting_preview_0);
        previewCells[0][1] = findViewById(R.id.gesturepwd_setting_preview_1);
        previewCells[0][2] = findViewById(R.id.gesturepwd_setting_preview_2);

        previewCells[1][0] = findViewById(R.id.gesturepwd_setting_preview_3);
        previewCells[1][1] = findViewById(R.id.gesturepwd_setting_preview_4);
        previewCells[1][2] = findViewById(R.id.gesturepwd_setting_preview_5);

        previewCells[2][0] = findViewById(R.id.gesturepwd_setting_preview_6);
        previewCells[2][1] = findViewById(R.id.gesturepwd_setting_preview_7);
        previewCells[2][2] = findViewById(R.id.gesturepwd_setting_preview_8);
    }

    /**
     * Must run after setContentView, and after fromModify is read from the intent, because the
     * title depends on it. It also creates the UserEntity that the network callbacks fill in
     * later.
     */
    private void initViews() {
        userInfo = new UserEntity();
        getSharedPreferences(ActivityFinisher.getPreferencesName(this), Context.MODE_PRIVATE);
        // The remembered account defaults to an empty string. requestEmployeeData later puts it
        // into AccountStore.
        rememberedAccount = (String) PrefUtils.getValue(GestureLockSetupActivity.this, "account_remember", "account", "");

        backImage = (ImageView) findViewById(R.id.image_gesture_back);
        titleText = (TextView) findViewById(R.id.text_gesture_title);
        titleText.setText(getString(fromModify ? R.string.gesture_lock_setting_new : R.string.gesture_lock_setting));
        headerText = (TextView) findViewById(R.id.gesturepwd_create_text);
        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        forgetText = (TextView) findViewById(R.id.text_gesture_forget);
        otherLoginText = (TextView) findViewById(R.id.text_gesture_login_other);
        forgetText.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        initPreviewCells();
    }

    /**
     * Sends the account held by AccountStore inside an XML fragment. On success it reads the
     * isSecureAccount flag, copies employee identifiers into AppConfig, starts a session and opens
     * the next screen.
     */
    private void getSecureStatus(final String account) {
        String outter = "<Account>%s</Account>";
        String host = AccountStore.getAccount();
        // The account is escaped so it cannot alter the request XML
        String inner = String.format(outter, host == null ? null : TextUtils.htmlEncode(host));
        NetClient.invokeService(this, "getIsSecureAccount", inner, new NetClient.ResultCallback() {

            @Override
            public void onSuccess(String s) {
                // Both [\s\S]* parts are greedy, so the group runs from the first opening tag to
                // the last closing tag. The match covers the whole response, newlines included.
                String regEx = "[\\s\\S]*<isSecureAccount>([\\s\\S]*)</isSecureAccount>[\\s\\S]*";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(s);
                if (matcher.matches()) {
                    // Only "1" counts as secure. If the tag is absent the flag is left as it was,
                    // but the steps below still run.
                    userInfo.setSecureAccount("1".equals(matcher.group(1)));
                }
                // Relies on requestEmployeeData having already set EmployeeInfo on userInfo before
                // chaining here.
                AppConfig.currentEmployeeCode = userInfo.getEmployeeInfo().getEmployeeCode();
                AppConfig.userId = userInfo.getEmployeeInfo().getUserId();
                AppConfig.userName = userInfo.getEmployeeInfo().getUserName();
                HrUtils.startSession(GestureLockSetupActivity.this, AppConfig.userId);

                Intent intent = new Intent(GestureLockSetupActivity.this, HREnterGroupTimeActivity.class);
                intent.putExtra("enterTime", userInfo.getEmployeeInfo().getEnterTime());
                ActivityTransitions.startActivitySlide(GestureLockSetupActivity.this, intent, true);

            }

            @Override
            public void onFailure(String liceExceptionType, String error, String msg) {
                // The dialog's button finishes this activity, so a failed check leaves the screen.
                showNoticeDialog(msg);
            }

        });
    }

    /**
     * Clears the stored pattern and the application's user entity, finishes the home activity if
     * one is recorded, and opens whichever login screen LoginConfig selects.
     */
    private void logout() {

        HRApplication hrApplication = HRApplication.getInstance();
        hrApplication.getLockPatternUtils().clearPattern();
        hrApplication.setUserEntity(null);

        Activity activity = HRHomeActivity.currentActivity;
        if (activity != null) {
            activity.finish();
        }
        // 跳转登録画面
        Intent intent = new Intent(GestureLockSetupActivity.this, LoginConfig.isSelfLoginUsed(this) ? LoginActivityTest.class : LoginActivity.class);
        ActivityTransitions.startActivitySlide(this, intent, true);
        // The logout flag is stored after the login screen is started. onChoiceConfirmed sets it
        // back to false on the login-click path.
        PrefUtils.putValue(this, "logout_status", "hasLogout", true);
    }

    /**
     * 获取当前员工状态
     */
    private void requestInitStatus() {
        // Only a success value of exactly "0" goes on to load employee data; any other value does
        // nothing.
        NetClient.init(this, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String data) {

                if (data.equals("0")) {
                    requestEmployeeData(data);
                }
            }

            @Override
            public void onFailure(String liceExceptionType, String error, String msg) {
                // Only two known failure messages produce a dialog; any other failure shows
                // nothing.
                if (msg.equals(getString(R.string.request_initializ_error))) {
                    showNoticeDialog("手机网络不太顺畅，请重试");
                } else if (msg.equals(getString(R.string.common_internet_connect_error))) {
                    showNoticeDialog(msg);
                }
            }
        });
    }

    private void requestEmployeeData(final String data) {

        // The remembered account must be in AccountStore before the request, because
        // getSecureStatus reads it from there.
        AccountStore.setAccount(rememberedAccount);
        NetClient.invokeService(this, "GetEmployeeDataL", "<Parameters><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>",
                new NetClient.ResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // Employee, post and emergency-contact records are all parsed from the
                        // same response string.
                        EmployeeInfo employeeInfo = XmlParser.parseEmployeeInfo(s);
                        AppConfig.employeeCode = employeeInfo.getEmployeeCode();

                        PostRecord postRecord = XmlParser.parsePostRecord(s);
                        EmergencyContact emergencyContact = XmlParser.parseEmergencyContact(s);
                        AppConfig.postCode = postRecord.getPostCode();
                        userInfo.setEmployeeInfo(employeeInfo);
                        userInfo.setPostRecord(postRecord);
                        userInfo.setEmergencyContact(emergencyContact);
                        ((HRApplication) getApplication()).setUserEntity(userInfo);
                        getSecureStatus(data);
                    }

                    @Override
                    public void onFailure(String s, String s1, String s2) {
                        // Uses the third callback argument, the message, as the toast text.
                        Toast.makeText(GestureLockSetupActivity.this, s2, Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * Dismissing with the single button also finishes the activity.
     */
    private void showNoticeDialog(String msg) {
        new NoticeAlertDialog(this).build().setTitle(getString(R.string.common_prompt)).setMessage(msg)
                .setNegativeButton(getString(R.string.common_sure), new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.gesturepassword_create);
        // These extras are read before initViews and are later read by onChoiceConfirmed.
        enterTime = getIntent().getStringExtra("enterTime");
        fromClickLogin = getIntent().getBooleanExtra("fromClickLogin", false);
        fromModify = getIntent().getBooleanExtra("fromModify", false);
        initViews();
        // A fresh start begins at Introduction. A restore rebuilds the pattern from its string
        // form and re-enters the saved stage, so updateStage reapplies that stage's UI.
        if (bundle == null) {
            updateStage(Stage.Introduction);
        } else {
            final String patternString = bundle.getString(PATTERN_KEY);
            if (patternString != null) {
                chosenPattern = LockPatternUtils.stringToPattern(patternString);
            }
            // Stage is stored by ordinal, so the order of the Stage constants must stay the same
            // for saved state to map back to the right stage.
            updateStage(Stage.values()[bundle.getInt(STAGE_KEY)]);
        }
    }

    /**
     * Red text plus a shake. updateStage uses it for ChoiceTooShort and ConfirmWrong.
     */
    private void showErrorMessage(String msg) {
        headerText.setText(msg);
        headerText.setTextColor(Color.RED);
        headerText.startAnimation(shakeAnimation);
    }

    private void showChosenPattern() {
        // Nothing is shown before a pattern has been chosen.
        if (chosenPattern == null) return;
        for (LockPatternView.PatternCell cell : chosenPattern) {
            previewCells[cell.getRow()][cell.getColumn()]
                    .setBackgroundResource(R.drawable.img_gesture_node_selected);
        }
    }

    /**
     * The stage field is set before anything else, so onChoiceConfirmed and the switch both see
     * the new value.
     */
    private void updateStage(Stage newStage) {
        stage = newStage;
        if (newStage == Stage.ChoiceTooShort) {
            // The header string is formatted with the minimum length 4, which must stay in step
            // with the size check in onPatternDetected.
            showErrorMessage(getResources().getString(newStage.headerMessage, 4));
        } else if (newStage == Stage.ConfirmWrong) {
            showErrorMessage(getString(R.string.lockpattern_need_to_unlock_wrong));
        } else {
            headerText.setText(newStage.headerMessage);
        }

        // Driven by the stage's patternEnabled flag, which is true for exactly the four stages
        // onPatternDetected accepts.
        if (newStage.patternEnabled) {
            lockPatternView.enableInput();
        } else {
            lockPatternView.disableInput();
        }
        // Reset to Correct first, so that only the two error cases below switch to Wrong.
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        switch (stage) {
            case Introduction:
                lockPatternView.clearPattern();
                break;
            case ChoiceTooShort:
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                scheduleClearPattern();
                break;
            case FirstChoiceValid:
                break;
            case NeedToConfirm:
                // The view is cleared for the second drawing, while the preview grid keeps showing
                // the first.
                lockPatternView.clearPattern();
                showChosenPattern();
                break;
            case ConfirmWrong:
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                scheduleClearPattern();
                break;
            case ChoiceConfirmed:
                // Reaching ChoiceConfirmed is what saves the pattern and moves on.
                onChoiceConfirmed();
                break;
        }

    }

    /**
     * Removing before posting leaves at most one pending clear, due 2000 ms after the latest
     * error.
     */
    private void scheduleClearPattern() {
        lockPatternView.removeCallbacks(clearPatternRunnable);
        lockPatternView.postDelayed(clearPatternRunnable, 2000);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STAGE_KEY, stage.ordinal());
        if (chosenPattern != null) {
            // Saved only once a pattern exists; onCreate checks for null before converting it
            // back.
            outState.putString(PATTERN_KEY, LockPatternUtils.patternToString(chosenPattern));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_gesture_back:
                finish();
                break;
            case R.id.text_gesture_forget:
            // Both "forget" and "other login" fall through to a full logout.
            case R.id.text_gesture_login_other:
                logout();
                break;
        }
    }

    /**
     * Pairs a label resource with an enabled flag; Gone uses -1 for no text.
     */
    public static enum SideButton {
        Cancel(android.R.string.cancel, true), CancelDisabled(android.R.string.cancel,
                false), Retry(R.string.lockpattern_retry_button_text,
                true), RetryDisabled(R.string.lockpattern_retry_button_text,
                false), Gone(-1, false);

        public final int textId;

        public final boolean enabled;

        private SideButton(int textId, boolean enabled) {
            this.textId = textId;
            this.enabled = enabled;
        }
    }

    /**
     * Pairs a label resource with an enabled flag, like SideButton.
     */
    public static enum FooterButton {
        Continue(R.string.lockpattern_continue_button_text,
                true), ContinueDisabled(R.string.lockpattern_continue_button_text,
                false), Confirm(R.string.lockpattern_confirm_button_text,
                true), ConfirmDisabled(R.string.lockpattern_confirm_button_text,
                false), Ok(android.R.string.ok,
                true);

        public final int textId;
        public final boolean enabled;

        private FooterButton(int textId, boolean enabled) {
            this.textId = textId;
            this.enabled = enabled;
        }
    }

    /**
     * Each stage holds its header text, side and footer button modes, a backup message (-1 in
     * every constant), and whether the pattern view accepts input.
     */
    public static enum Stage {

        Introduction(R.string.lockpattern_recording_intro_header,
                SideButton.Cancel,
                FooterButton.ContinueDisabled,
                -1,
                true),

        HelpScreen(R.string.lockpattern_settings_help_how_to_record,
                SideButton.Gone,
                FooterButton.Ok, -1, false),

        ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short,
                SideButton.Retry,
                FooterButton.ContinueDisabled,
                -1, true),

        FirstChoiceValid(R.string.lockpattern_pattern_entered_header,
                SideButton.Retry, FooterButton.Continue, -1,
                false),

        NeedToConfirm(R.string.lockpattern_need_to_confirm,
                SideButton.Cancel,
                FooterButton.ConfirmDisabled,
                -1,
                true),

        ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong,
                SideButton.Cancel,
                FooterButton.ConfirmDisabled,
                -1,
                true),

        ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header,
                SideButton.Cancel,
                FooterButton.Confirm, -1,
                false);

        /**
         * The argument order is header, side button, footer button, backup message, input flag.
         */
        Stage(int headerMessage, SideButton leftMode, FooterButton footerMode,
              int backupMessage, boolean patternEnabled) {
            this.headerMessage = headerMessage;
            this.leftMode = leftMode;
            this.footerMode = footerMode;
            this.backupMessage = backupMessage;
            this.patternEnabled = patternEnabled;
        }

        public final int headerMessage;
        public final int backupMessage;
        public final SideButton leftMode;
        public final FooterButton footerMode;
        public final boolean patternEnabled;
    }

    private String enterTime;
    /**
     * True when the caller passes fromClickLogin. It selects the direct navigation branch in
     * onChoiceConfirmed.
     */
    private boolean fromClickLogin;
    private String rememberedAccount;


    /**
     * Saves the pattern through the application's LockPatternUtils before branching. In modify
     * mode it toasts and finishes. On the login-click path it clears the logout flag, opens the
     * next screen with the enterTime extra and starts a session with the current AppConfig.userId.
     * Otherwise it runs the network chain: init, then employee data, then secure status.
     */
    private void onChoiceConfirmed() {
        HRApplication hrApplication = HRApplication.getInstance();
        hrApplication.getLockPatternUtils().savePattern(chosenPattern);

        if (fromModify) {
            Toast.makeText(this, getString(R.string.gesture_modify_success), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (fromClickLogin) {
                PrefUtils.putValue(GestureLockSetupActivity.this, "logout_status", "hasLogout", false);

                Intent intent = new Intent(GestureLockSetupActivity.this, HREnterGroupTimeActivity.class);
                intent.putExtra("enterTime", enterTime);
                ActivityTransitions.startActivitySlide(GestureLockSetupActivity.this, intent, true);
                HrUtils.startSession(this, AppConfig.userId);
            } else {
                requestInitStatus();
            }
        }

    }

    /**
     * Returns false for every key without calling the superclass, so this override consumes no key
     * event itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            event.getRepeatCount();

            return false;
        }
        return false;
    }

}
