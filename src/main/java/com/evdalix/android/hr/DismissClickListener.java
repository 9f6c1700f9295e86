package com.evdalix.android.hr;

import android.view.View;

import e2.a_2;

/**
 * Only dismisses the dialog it was given.
 */
class DismissClickListener implements View.OnClickListener {
    private final a_2 dialog;

    DismissClickListener(a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
