/*
 * Button background made of two CircleDrawables with the same corner radii, one shown while
 * pressed and one at all other times.
 */
package com.drabera.sdk.core.dialog.circledialog.res.drawable;

import android.graphics.drawable.StateListDrawable;

/**
 * 按钮背景：按下时使用按下的颜色；半径单位为dp
 */
public class SelectorBtn extends StateListDrawable {

    public SelectorBtn(int backgroundColor, int backgroundColorPress, int leftTopRadius,
                       int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        CircleDrawable pressed = new CircleDrawable(backgroundColorPress, leftTopRadius, rightTopRadius,
                rightBottomRadius, leftBottomRadius);
        CircleDrawable normal = new CircleDrawable(backgroundColor, leftTopRadius, rightTopRadius,
                rightBottomRadius, leftBottomRadius);
        // The pressed state must be added first, because a StateListDrawable uses the first
        // matching entry and the empty state set matches every state.
        addState(new int[]{android.R.attr.state_pressed}, pressed);
        addState(new int[]{}, normal);
    }
}
