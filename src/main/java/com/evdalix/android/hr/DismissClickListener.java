/*
 * Click handler that only closes the given dialog, used for the cancel button of the member-switch
 * dialog.
 */
package com.evdalix.android.hr;

import android.view.View;

import dialog.NiceDialogFragment;

class DismissClickListener implements View.OnClickListener {
    private final NiceDialogFragment dialog;

    DismissClickListener(NiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
