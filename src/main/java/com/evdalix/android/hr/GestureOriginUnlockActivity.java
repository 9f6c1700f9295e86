/*
 * Screen that makes the user redraw their current gesture pattern before they can change it.
 * initViews connects the pattern view to patternListener and fills in the employee photo and name
 * from preferences. A correct pattern opens GestureLockSetupActivity with the "fromModify" extra.
 * Each wrong pattern updates errorText, and one of four or more cells also raises errorCount.
 * After five counted failures, lockoutTask disables drawing for a 30-second countdown, which
 * onDestroy cancels along with any pending lockout. The forget link calls logout, which clears the
 * stored pattern and user and opens a login screen.
 */
package com.evdalix.android.hr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.gesture.lock.LockPatternView;
import com.evdalix.android.hr.utils.HrUtils;

import java.util.List;

import util.ActivityTransitions;
import util.LoginConfig;
import util.PrefUtils;

/**
 * 功能：验证原来手势
 */
public class GestureOriginUnlockActivity extends Activity implements View.OnClickListener {

    private ProgressDialog loadingDialog;

    // 忘记手势密码文字
    private TextView forgetText;

    private LockPatternView patternView;
    private TextView errorText;
    private Animation shakeAnimation;
    /**
     * Counts only wrong patterns of at least four cells; reaching 5 schedules the lockout, and the
     * countdown's onFinish sets it back to 0.
     */
    private int errorCount = 0;
    /**
     * Created only inside lockoutTask, so it stays null until the first lockout; onDestroy checks
     * for null before cancelling.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * The same Handler both posts and removes lockoutTask, so removeCallbacks can find the pending
     * task.
     */
    private Handler handler = new Handler();

    // 员工照片
    private ImageView faceImage;
    // 姓名
    private TextView nameText;
    // 返回按钮
    private ImageView backImage;
    // 标题
    private TextView titleText;

    private void initViews() {

        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        loadingDialog.setMessage(getString(R.string.data_loading));

        forgetText = (TextView) findViewById(R.id.text_gesture_origin_unlock_forget);
        faceImage = (ImageView) findViewById(R.id.gesturepwd_origin_unlock_face);
        backImage = (ImageView) findViewById(R.id.image_gesture_origin_unlock_back);
        titleText = (TextView) findViewById(R.id.text_gesture_origin_unlock_title);
        nameText = (TextView) findViewById(R.id.gesturepwd_origin_unlock_name);
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_origin_unlock_lockview);
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);
        errorText = (TextView) findViewById(R.id.gesturepwd_origin_unlock_text);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        forgetText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        titleText.setText(getString(R.string.gesture_origin_lock_input));
        // Falls back to an empty id when none was saved; Glide shows the default image as a
        // placeholder until the photo loads.
        String emplid = (String) PrefUtils.getValue(GestureOriginUnlockActivity.this, "emplid_remember", "emplid", "");
        Glide.with(this).load(HrUtils.getEmployeeImageUrl(emplid)).placeholder(R.drawable.default_user_image).into(faceImage);
        String name = (String) PrefUtils.getValue(this, "login_name", "name", "");
        // Leaves the name view's existing text in place when no name was saved.
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }
    }

    private void logout() {

        HRApplication application = HRApplication.getInstance();
        // Clearing the stored pattern means the gesture lock no longer applies after returning
        // through the login screen.
        application.getLockPatternUtils().clearPattern();

        application.setUserEntity(null);
        // Finishes the home screen through its static reference so it is not left on the back
        // stack behind the login screen.
        if (HRHomeActivity.currentActivity != null) {
            HRHomeActivity.currentActivity.finish();
        }

        Intent intent;
        // LoginConfig decides which of the two login screens is opened.
        if (LoginConfig.isSelfLoginUsed(this)) {
            intent = new Intent(GestureOriginUnlockActivity.this, LoginActivityTest.class);
        } else {
            intent = new Intent(GestureOriginUnlockActivity.this, LoginActivity.class);
        }

        ActivityTransitions.startActivitySlide(this, intent, true);

        PrefUtils.putValue(GestureOriginUnlockActivity.this, "logout_status", "hasLogout", true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 返回
            case R.id.image_gesture_origin_unlock_back:
                finish();
                break;
            case R.id.text_gesture_origin_unlock_forget:
                logout();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_origin_unlock);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a lockout that is still waiting and stops a running countdown, so neither touches
        // the views after the activity is gone.
        handler.removeCallbacks(lockoutTask);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posted two seconds after a wrong pattern; onPatternStart and onPatternCleared remove it so a
     * new drawing is not wiped mid-stroke.
     */
    private Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    public LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {
        @Override
        public void onPatternStart() {
            patternView.removeCallbacks(clearPatternTask);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {

        }

        @Override
        public void onPatternCleared() {

            patternView.removeCallbacks(clearPatternTask);
            clearPatternState();
        }

        @Override
        public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {

            if (pattern == null) {
                return;
            }
            // Compares the drawn cells against the pattern held by the application's
            // LockPatternUtils.
            if (HRApplication.getInstance().getLockPatternUtils().verifyPattern(pattern)) {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

                Intent intent = new Intent(GestureOriginUnlockActivity.this, GestureLockSetupActivity.class);
                // Tells the setup screen that the user is changing an existing pattern.
                intent.putExtra("fromModify", true);
                ActivityTransitions.startActivitySlide(GestureOriginUnlockActivity.this, intent, true);
            } else {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // A pattern with fewer than four cells only shows the too-few-points message and
                // does not count toward the lockout.
                if (pattern.size() >= 4) {
                    errorCount++;
                    // Example: the third counted failure gives 5 - 3 = 2 tries left; the fifth
                    // gives 0 and also shows the toast. A negative value, from drawing again
                    // during the lockout delay, skips the message.
                    int wrongTime = 5 - errorCount;
                    if (wrongTime >= 0) {
                        if (wrongTime == 0)
                            Toast.makeText(GestureOriginUnlockActivity.this, getString(R.string.gesturelock_origin_input_error_times),
                                    Toast.LENGTH_SHORT).show();
                        errorText.setText(getString(R.string.gesturelock_origin_error_input_again) + wrongTime + getString(R.string.gesturelock_once));
                        errorText.setTextColor(Color.RED);
                        errorText.startAnimation(shakeAnimation);
                    }
                } else {
                    errorText.setText(getString(R.string.gesturelock_point_error));
                    errorText.setTextColor(Color.RED);
                    errorText.startAnimation(shakeAnimation);
                }
                // Removing before posting keeps repeated failures within the two-second delay from
                // queuing a second lockout.
                if (errorCount >= 5) {
                    handler.removeCallbacks(lockoutTask);
                    handler.postDelayed(lockoutTask, 2000L);
                } else {
                    patternView.postDelayed(clearPatternTask, 2000L);
                }
            }
        }

        private void clearPatternState() {

        }
    };

    public Runnable lockoutTask = new Runnable() {
        @Override
        public void run() {

            patternView.clearPattern();
            patternView.setEnabled(false);
            // Runs for about 30 seconds with one tick per second, and errorText shows the
            // remaining time.
            countDownTimer = new CountDownTimer(30001L, 1000L) {

                @Override
                public void onFinish() {
                    // Re-enables drawing and resets the counter, so five more counted failures are
                    // needed for the next lockout.
                    patternView.setEnabled(true);
                    errorCount = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {

                    // One is subtracted from the whole seconds left. For example, about 30001 ms
                    // left gives 30 - 1 = 29 shown, and a final tick under 2000 ms gives 0.
                    int secondCount = (int) (millisUntilFinished / 1000);
                    secondCount = secondCount - 1;

                    // At zero, the draw prompt replaces the countdown and the text color goes back
                    // to white from the red set by errors.
                    if (secondCount > 0) {
                        errorText.setText(secondCount + getString(R.string.gesturelock_second_again));
                    } else {
                        errorText.setText(getString(R.string.please_draw_gesturelock));
                        errorText.setTextColor(Color.WHITE);
                    }
                }
            };
            countDownTimer.start();
        }
    };

}
