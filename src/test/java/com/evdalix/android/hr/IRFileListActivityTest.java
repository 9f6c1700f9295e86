/*
 * Opens the integrity-record file list for one type id, carried in the iftypeid extra, and waits
 * for rows to appear by their text. Picture files open HRShowBannerContentActivity with rdUrl set
 * to the image, while other files download into the attachment directory. One test first deletes a
 * file from the server store, then checks that a failed download leaves no file behind and no
 * progress dialog showing. Type 9 has no files and ends with the no-data toast.
 */
package com.evdalix.android.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;
import static testsupport.Session.findText;
import static testsupport.Session.rowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testsupport.Session;
import util.AttachmentPathHelper;

/** The integrity-record files of one type: pictures open in the web view, other files download. */
@RunWith(RobolectricTestRunner.class)
public class IRFileListActivityTest {
    /**
     * Drains the files table as well, because one test removes a row from it.
     */
    @Rule
    public final TestRule requests = Session.drain("files");

    /**
     * The list request carries the signed-in employee, so every test signs in first.
     */
    @Before
    public void setUp() {
        Session.signIn("zhangwei");
    }

    /**
     * The title and iftypeid extras are what the screen reads to label itself and to choose which
     * files to request.
     */
    private static Activity open(String typeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IRFileListActivity.class)
                .putExtra("title", "廉洁档案").putExtra("iftypeid", typeId);
        return Robolectric.buildActivity(IRFileListActivity.class, intent).setup().get();
    }

    @Test
    public void ownFilesOfTheTypeAreListedAndOpened() {
        Activity files = open("1");
        View screen = files.getWindow().getDecorView();
        // Rows come from the server, so the test waits until the file's title is drawn anywhere in
        // the window.
        await(() -> findText(screen, "廉洁从业培训证书") != null);

        // rowOf climbs from the title text to its list row, whose click handler decides between
        // opening and downloading.
        rowOf(findText(screen, "廉洁从业培训证书")).performClick();
        Intent picture = shadowOf(files).getNextStartedActivity();
        assertEquals(HRShowBannerContentActivity.class.getName(), picture.getComponent().getClassName());
        // A picture is not downloaded; the web screen receives its server path in rdUrl.
        assertTrue(picture.getStringExtra("rdUrl").endsWith("/images/integrity-certificate.jpg"));

        rowOf(findText(screen, "年度廉洁承诺书")).performClick();
        // A non-picture file is saved under its own name in the attachment directory, and the wait
        // ends once the file has content.
        File cached = new File(AttachmentPathHelper.getDirPath(files, ""), "integrity-pledge.pdf");
        await(() -> cached.length() > 0);
    }

    @Test
    public void aFileTheServerNoLongerHasIsNeitherKeptNorLeftLoading() {
        // The server handles requests on other threads, so the row is removed while holding the
        // store's lock.
        synchronized (Session.server().store().lock()) {
            Session.server().store().table("files").remove(Session.server().store().find("files", "name", "personal-report.pdf"));
        }
        Activity files = open("2");
        View screen = files.getWindow().getDecorView();
        await(() -> findText(screen, "个人事项报告") != null);

        rowOf(findText(screen, "个人事项报告")).performClick();
        // The download of the removed file fails, and the screen shows this error toast.
        await(() -> "主机名不识别".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must not leave a partial or empty file behind.
        assertFalse(new File(AttachmentPathHelper.getDirPath(files, ""), "personal-report.pdf").exists());
        // Any progress dialog shown for the download must be closed after the failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void aTypeWithoutFilesShowsNoData() {
        // Type 9 has no files, so the screen answers with the no-data toast instead of rows.
        Activity files = open("9");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(files.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }
}
