/*
 * Click handler for the member-switch dialog: it closes the dialog, then asks the scoring activity
 * to load the previous or next member.
 */
package com.evdalix.android.hr;

import android.view.View;

import dialog.NiceDialogFragment;

class ConfirmMemberClickListener implements View.OnClickListener {
    private final KPIPerformScoreDetailActivity activity;
    private final int position;
    private final NiceDialogFragment dialog;

    ConfirmMemberClickListener(KPIPerformScoreDetailActivity activity, int position, NiceDialogFragment dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Position 0 loads the previous member; any other value, such as the 1 passed for next,
        // loads the next one.
        if (position == 0) {
            activity.previousMember();
        } else {
            activity.nextMember();
        }


    }
}
