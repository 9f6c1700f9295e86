/*
 * Tests the activity that shows HR web pages. It checks the sign-in cookie and the first page the
 * activity loads, then the file chooser it opens for the page and its back handling. It also
 * checks the JavaScript bridge, which opens resumes, saves images and closes the screen, and the
 * year-end pop-up that starts this activity. `open` signs in and passes a URL from a string
 * resource. `bridge` takes the object the page can call, so bridge methods are invoked directly.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;
import static testsupport.Session.fetch;
import static testsupport.Session.started;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import app.crypto.AesCipher;
import app.crypto.Base64Utils;
import app.util.DeviceIdUtils;
import config.AppConfig;
import stubserver.StubServer;
import testsupport.Session;

/** The HR web page with the sign-in cookie and file chooser, the salary page, its bridge, the pop-up. */
@RunWith(RobolectricTestRunner.class)
public class HRH5CommonActivityTest {
    @Rule
    public final TestRule requests = Session.drain();

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /**
     * `url` is a string resource id, resolved to the page address before it is put in the intent.
     */
    private static HRH5CommonActivity open(String account, int url) {
        Session.signIn(account);
        String page = org.robolectric.RuntimeEnvironment.getApplication().getString(url);
        return Robolectric.buildActivity(HRH5CommonActivity.class, new Intent().putExtra("url", page)).setup().get();
    }

    private static ShadowWebView web(HRH5CommonActivity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.web_banner_content));
    }

    /**
     * The bridge is the object registered on the web view under the name "AndroidBackHome".
     */
    private static HRH5CommonActivity.JsBridge bridge(HRH5CommonActivity screen) {
        return (HRH5CommonActivity.JsBridge) web(screen).getJavascriptInterface("AndroidBackHome");
    }

    @Test
    public void pageCarriesTheSignInCookieOffersAFileChooserAndGoesBackInThePage() throws Exception {
        HRH5CommonActivity screen = open("zhangwei", R.string.url_ondutyapplylist);
        ShadowWebView web = web(screen);
        assertEquals(server.url("/h5/ondutyapplylist.html"), web.getLastLoadedUrl());
        // The cookie value after "single_login_info=" is AES-decrypted from hex into
        // comma-separated fields: account, name, and the Base64 of the device id.
        String cookie = web.getLastAdditionalHttpHeaders().get("Cookie");
        String[] parts = AesCipher.decryptAesHex(cookie.substring("single_login_info=".length()), "REPLACE_WITH_KEY").split(",");
        assertArrayEquals(new String[] {"zhangwei", "张伟", DeviceIdUtils.getDeviceId(screen)},
                new String[] {parts[0], parts[1], new String(Base64Utils.decode(parts[2]), "UTF-8")});
        // `fetch` reads the page from the stub server, confirming the address loaded really serves
        // the expected page.
        assertTrue(fetch(web.getLastLoadedUrl()).contains("值班申请"));

        // The callback does nothing; the test only checks which intent the chooser starts.
        ValueCallback<Uri[]> upload = uris -> { };
        web.getWebChromeClient().onShowFileChooser((WebView) screen.findViewById(R.id.web_banner_content), upload,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        // The started intent is a wrapper whose `EXTRA_INTENT` holds the actual GET_CONTENT
        // request for images.
        Intent pick = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertArrayEquals(new String[] {"image/*"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        screen.onBackPressed();
        // Back inside the page is passed to the page's `go_back()` script, loaded as a javascript
        // URL, instead of closing the screen.
        await(() -> "javascript:go_back()".equals(web.getLastLoadedUrl()));
    }

    @Test
    public void salaryBaseInfoPageOpensOnTheStandIn() throws Exception {
        HRH5CommonActivity screen = open("wangfang", R.string.url_salarybaseinfo);
        assertTrue(fetch(web(screen).getLastLoadedUrl()).contains("薪酬基本信息"));
    }

    @Test
    public void pageOpensAResumeOnlyWhereTheCheckAllows() {
        HRH5CommonActivity manager = open("zhangwei", R.string.url_allstaff);
        // The bridge call runs a permission check before starting anything, hence the wait for a
        // started activity.
        bridge(manager).launchResume("E0010002");
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        Intent resume = started(manager);
        assertEquals(TongRenResumeActivity.class.getName(), resume.getComponent().getClassName());
        assertTrue(resume.getBooleanExtra("salaryExist", false));
        // The resume target is passed through the global `AppConfig.searchAccount`, not only the
        // intent.
        assertEquals("E0010002", AppConfig.searchAccount);

        bridge(manager).launchLeaderLifeCycleResume("E0010004", "0");
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        assertEquals(LeaderLifeCycleResumeActivity.class.getName(), started(manager).getComponent().getClassName());
        // The life-cycle resume sets `AppConfig.employeeAccount` instead.
        assertEquals("E0010004", AppConfig.employeeAccount);

        // A second account whose check fails gets a toast and no activity.
        HRH5CommonActivity outsider = open("zhaolei", R.string.url_allstaff);
        bridge(outsider).launchResume("E0010002");
        await(() -> outsider.getString(R.string.check_resume_prompt).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(outsider).getNextStartedActivity());
    }

    @Test
    public void pageSavesAnImageAndClosesItself() {
        HRH5CommonActivity screen = open("zhangwei", R.string.url_allstaff);
        bridge(screen).loadImage(server.url("/images/notice.jpg"));
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
        // The toast text after its fixed prefix is the path of the saved file.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存至".length()));
        assertTrue(saved.getName().endsWith("notice.jpg") && saved.length() > 0);

        // `backHome` closes the web screen.
        bridge(screen).backHome();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void yearEndPopUpOpensTheInventoryPageAndCloses() throws Exception {
        Session.signIn("zhangwei");
        HomeFloatActivity popUp = Robolectric.buildActivity(HomeFloatActivity.class).setup().get();
        popUp.findViewById(R.id.image_float_center).performClick();
        // The pop-up's centre image starts this web activity with the inventory page's URL.
        Intent page = started(popUp);
        assertEquals(HRH5CommonActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(fetch(page.getStringExtra("url")).contains("年终盘点"));

        popUp.findViewById(R.id.image_float_close).performClick();
        assertTrue(popUp.isFinishing());
    }
}
