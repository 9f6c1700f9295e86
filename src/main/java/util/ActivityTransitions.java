/*
 * Starts or finishes an Activity with a custom transition animation. Each method first starts or
 * finishes, then calls overridePendingTransition so the override applies to the transition just
 * requested. When the activity has a parent activity, the override is sent to the parent instead.
 * The start methods can also finish the current activity afterwards.
 */
package util;

import android.app.Activity;
import android.content.Intent;

import com.evdalix.android.hr.R;

/**
 * Activity跳转
 */
public class ActivityTransitions
{

    /**
     * startActivity普通线性跳转
     */
    public static void startActivitySlide(Activity activity, Intent intent, boolean finishCurrent)
    {
        Activity parent = activity.getParent();
        // The start must happen before overridePendingTransition, because an override only applies
        // to a transition that is already pending.
        activity.startActivity(intent);
        if (parent != null)
        {
            parent.overridePendingTransition(R.anim.util_intent_slide_in_left, R.anim.util_intent_slide_out_left);
        }
        else
        {
            activity.overridePendingTransition(R.anim.util_intent_slide_in_left, R.anim.util_intent_slide_out_left);
        }
        if (finishCurrent)
        {
            activity.finish();
        }
    }

    /**
     * startActivityForResult普通线性跳转
     */
    public static void startActivityForResultSlide(Activity activity, Intent intent, boolean finishCurrent,
            int resultCode)
    {
        Activity parent = activity.getParent();
        // resultCode is passed as the request code, so this activity's onActivityResult receives
        // it back as requestCode.
        activity.startActivityForResult(intent, resultCode);
        if (parent != null)
        {
            parent.overridePendingTransition(R.anim.util_intent_slide_in_left, R.anim.util_intent_slide_out_left);
        }
        else
        {
            activity.overridePendingTransition(R.anim.util_intent_slide_in_left, R.anim.util_intent_slide_out_left);
        }
        if (finishCurrent)
        {
            activity.finish();
        }
    }

    /**
     * 淡入淡出跳转
     */
    public static void startActivityFade(Activity activity, Intent intent, boolean finishCurrent)
    {
        Activity parent = activity.getParent();
        activity.startActivity(intent);
        if (parent != null)
        {
            // Follows the same pattern as startActivitySlide, but with the fade animations.
            parent.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else
        {
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        if (finishCurrent)
        {
            activity.finish();
        }
    }

    public static void finishWithSlideOut(Activity activity)
    {
        Activity parent = activity.getParent();
        activity.finish();
        if (parent != null)
        {
            // 0 means no enter animation for the activity being revealed; only the platform's
            // slide-out-right plays, on the closing activity.
            parent.overridePendingTransition(0, android.R.anim.slide_out_right);
        }
        else
        {
            activity.overridePendingTransition(0, android.R.anim.slide_out_right);
        }
    }

}
