/*
 * Taps the service centre's phone and e-mail entries, confirms the dialog that follows each tap,
 * and inspects the intent that opens. The dial intent must carry the phone string resource with
 * dashes removed. The mail intent must name the e-mail resource as its first recipient.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Session;

/** The service centre's contacts dial or write after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class HRServiceCenterActivityTest {

    @Test
    public void phoneDialsWithoutDashesAndEmailOpensAMail() {
        // Needs no sign-in or server, because both contacts come from string resources.
        HRServiceCenterActivity activity = Robolectric.buildActivity(HRServiceCenterActivity.class).setup().get();
        activity.findViewById(R.id.text_service_center_phone).performClick();
        // Neither tap opens anything until the confirmation dialog is accepted.
        Session.confirm();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is compared with the resource after removing dashes, so a resource written
        // with dashes must still dial as digits only.
        assertEquals("tel:" + activity.getString(R.string.service_center_phone).replace("-", ""), dial.getDataString());

        activity.findViewById(R.id.text_service_center_email).performClick();
        Session.confirm();
        // getNextStartedActivity takes intents off the queue, so this reads the mail intent and
        // not the dial intent again.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL is a string array, and the address must be its first element.
        assertEquals(activity.getString(R.string.service_center_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
