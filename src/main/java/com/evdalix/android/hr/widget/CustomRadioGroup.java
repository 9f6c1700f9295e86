/*
 * Keeps one RadioButton checked across a whole tree of nested layouts. When inflation finishes,
 * watch walks the tree and gives each RadioButton it finds the shared buttonListener. A button
 * turning checked makes uncheckAllBut clear every other button in the tree, and then the listener
 * is told that button's id.
 */
package com.evdalix.android.hr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested layouts (rows of a grid): checking one button
 * unchecks the others, and the listener gets the id of the checked button, or -1 after
 * clearCheck().
 */
public class CustomRadioGroup extends LinearLayout {

    public interface CheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    private CheckedChangeListener listener;
    /**
     * True while this group is unchecking buttons itself, so the callbacks those changes raise do
     * no further work.
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Only a button turning on matters; the false callbacks that uncheckAllBut raises also
            // return here.
            if (updating || !isChecked) {
                return;
            }
            updating = true;
            uncheckAllBut(CustomRadioGroup.this, button);
            updating = false;
            if (listener != null) {
                // The listener runs after updating is reset, so it may check or clear buttons
                // itself.
                listener.onCheckedChanged(CustomRadioGroup.this, button.getId());
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void clearCheck() {
        updating = true;
        // A null keep matches no button, so every RadioButton in the tree is unchecked and -1
        // reports that none is checked.
        uncheckAllBut(this, null);
        updating = false;
        if (listener != null) {
            listener.onCheckedChanged(this, -1);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only once inflation is done, so the buttons are found here; buttons
        // added afterwards get no listener.
        watch(this);
    }

    private void watch(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(buttonListener);
            } else if (child instanceof ViewGroup) {
                watch((ViewGroup) child);
            }
        }
    }

    private static void uncheckAllBut(ViewGroup group, View keep) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // keep is matched by identity. A RadioButton is not a ViewGroup, so it never reaches
            // the recursive branch.
            if (child instanceof RadioButton && child != keep) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckAllBut((ViewGroup) child, keep);
            }
        }
    }
}
