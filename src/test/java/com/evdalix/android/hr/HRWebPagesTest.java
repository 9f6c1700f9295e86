/*
 * Loads two web screens against the local server and checks the page URL and the single_login_info
 * cookie sent with it. The cookie is decrypted with each screen's own key, since the two screens
 * use different keys and field orders. The bole screen also has a native recruit tab in a
 * ViewPager, and its back press goes to the page's go_back function, including after a rotation.
 * The welfare mall page is closed through the JavaScript interface registered as AndroidBackHome.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Ciphers;
import stubserver.StubServer;
import testsupport.Session;

/** The bole page with the recruit tab and the welfare mall: pages on the stand-in, SSO cookie, JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class HRWebPagesTest {
    /**
     * Clears what the screens requested so that later tests start from the same server data.
     */
    @Rule
    public final TestRule requests = Session.drain();

    /** The single_login_info cookie the page was loaded with, decrypted with the screen's key. */
    private static String cookie(ShadowWebView web, String key) throws Exception {
        // ShadowWebView keeps the extra headers passed with the last loadUrl call, so the cookie
        // can be read without a cookie store.
        String header = web.getLastAdditionalHttpHeaders().get("Cookie");
        // The header value is the name and an equals sign followed by the encrypted text; only the
        // part after the prefix is decrypted.
        return Ciphers.decrypt("AES", key, header.substring("single_login_info=".length()));
    }

    @Test
    public void bolePageCarriesTheSignInCookieAndTheRecruitTabListsPosts() throws Exception {
        // signIn returns the running server, whose url method builds the address the screen is
        // expected to load.
        StubServer server = Session.signIn("zhangwei");
        HRHnaBoLeActivity activity = Robolectric.buildActivity(HRHnaBoLeActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_banner_content));

        assertEquals(server.url("/h5/boleinfo.html"), web.getLastLoadedUrl());
        // For this screen the decrypted cookie starts with the account and then the employee id.
        assertTrue(cookie(web, "1234567890123456").startsWith("zhangwei,E0010001,"));
        // Session.fetch downloads the served page, which proves the URL leads to the expected
        // content and not just the expected address.
        assertTrue(Session.fetch(web.getLastLoadedUrl()).contains("伯乐推荐"));
        // Pressing back while the page is shown must hand the back step to the page through a
        // javascript: URL, not close the activity.
        activity.onBackPressed();
        await(() -> "javascript:go_back()".equals(web.getLastLoadedUrl()));

        ((ViewPager) activity.findViewById(R.id.viewpager_hna_bole)).setCurrentItem(1);
        // The search icon in the title bar shows only while the recruit tab, page 1, is selected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_title_search).getVisibility());
        ListView posts = activity.findViewById(R.id.xlist_hr_internal_recruit);
        // The adapter is set only after the posts load, so both its presence and its row count are
        // polled.
        await(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3 + 2);
    }

    @Test
    public void bolePageStillGoesBackInThePageAfterARotation() {
        Session.signIn("zhangwei");
        ActivityController<HRHnaBoLeActivity> controller = Robolectric.buildActivity(HRHnaBoLeActivity.class).setup();
        // recreate destroys and rebuilds the activity; the new instance must hook the web view's
        // back handling again.
        controller.recreate();
        ShadowWebView web = shadowOf((WebView) controller.get().findViewById(R.id.web_banner_content));
        controller.get().onBackPressed();
        await(() -> "javascript:go_back()".equals(web.getLastLoadedUrl()));
    }

    @Test
    public void welfareMallLoadsFromThisMachineAndClosesFromThePage() throws Exception {
        StubServer server = Session.signIn("zhangwei");
        HRFuLiActivity activity = Robolectric.buildActivity(HRFuLiActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_banner_content));

        // The welfare mall page is served from the local server, not from a remote host.
        assertEquals(server.url("/files/fulihui.html"), web.getLastLoadedUrl());
        // This screen uses a different key, and its cookie puts the employee id first and then the
        // name.
        assertTrue(cookie(web, "SINGLE_LOGIN_KEY").startsWith("E0010001,张伟,"));
        // The page must call backHome on the bridge, so a test that calls the bridge directly
        // matches the page's own action.
        assertTrue(Session.fetch(web.getLastLoadedUrl()).contains("AndroidBackHome.backHome()"));

        ((HRFuLiActivity.JsBridge) web.getJavascriptInterface("AndroidBackHome")).backHome();
        // backHome finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
