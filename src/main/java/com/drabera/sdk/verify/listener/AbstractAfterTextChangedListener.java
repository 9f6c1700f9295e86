/*
 * TextWatcher base that turns the two earlier callbacks into no-ops, so subclasses implement
 * afterTextChanged alone.
 */
package com.drabera.sdk.verify.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只关心输入完成后的文本变化监听
 */
public abstract class AbstractAfterTextChangedListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Redeclared abstract so that every concrete subclass must supply it.
     */
    @Override
    public abstract void afterTextChanged(Editable s);
}
