/*
 * Moves the activity's content view up when the soft keyboard covers the bottom of the window, and
 * moves it back when the keyboard closes. attach registers a global layout listener on
 * android.R.id.content. The listener recomputes the shift only when the visible frame height
 * changes, using the offset from the caller's HeightProvider.
 */
package com.evdalix.android.hr.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 输入框点击后键盘弹出遮挡输入框的问题
 */
public class KeyboardLayoutAdjuster {

    private View contentView;
    private int navBarHeight = 0;
    private int lastVisibleHeight;
    private HeightProvider heightProvider;

    public interface HeightProvider {
        int getBottomOffset();
    }

    /**
     * Only the listener refers to the instance, and the view tree observer keeps it alive through
     * that listener.
     */
    private KeyboardLayoutAdjuster(Activity activity, HeightProvider heightProvider) {
        this.heightProvider = heightProvider;
        this.navBarHeight = getNavigationBarHeight(activity);
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
    }

    public static void attach(Activity activity, HeightProvider heightProvider) {
        new KeyboardLayoutAdjuster(activity, heightProvider);
    }

    private void adjustForKeyboard() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight == lastVisibleHeight) return;

        int fullHeight = contentView.getRootView().getHeight() - navBarHeight;
        int keyboardHeight = fullHeight - visibleHeight;

        // The keyboard counts as open when it takes more than a quarter of the height. For
        // example, fullHeight 2000 and visible 1200 give keyboardHeight 800, which is above 500.
        if (keyboardHeight > fullHeight / 4) { // 键盘打开
            int bottomOffset = heightProvider != null ? heightProvider.getBottomOffset() : 0;
            // With those numbers and bottomOffset 1500, the result is -(800 - 500 + 20) = -320,
            // which moves the view up 320 pixels. bottomOffset 1000 gives +180, so there is no
            // shift.
            int heightDiff = -(keyboardHeight - (fullHeight - bottomOffset) + 20);
            if (heightDiff < 0) {
                contentView.setTranslationY(heightDiff);
                contentView.requestLayout();
            }
        } else { // 键盘关闭
            contentView.setTranslationY(0);
            contentView.requestLayout();
        }

        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
