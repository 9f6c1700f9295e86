/*
 * Checks that Robolectric starts the application declared in the manifest and that its start-up
 * sets shared state: the static instance, the lock-pattern utilities, a platform base URL built
 * from a string resource, and the core library's server URL built from its release host and path
 * constants.
 */
package com.evdalix.android.hr.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.drabera.sdk.core.CoreLibConfig;
import com.evdalix.android.hr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class HRApplicationTest {

    @Test
    public void startsFromTheManifestAndRunsItsInitSteps() {
        HRApplication app = (HRApplication) RuntimeEnvironment.getApplication();

        assertSame(app, HRApplication.getInstance());
        assertNotNull(app.getLockPatternUtils());
        assertEquals(app.getString(R.string.url_wpt) + "/PlatformBase", AppConfig.getPlatformBaseUrl());
        assertEquals(CoreLibConfig.HOST_RELEASE + CoreLibConfig.NGIAM, CoreLibConfig.HTTP_URL_SERVER);
    }
}
