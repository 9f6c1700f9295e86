/*
 * Hosts the find fragment in a bare activity, signed in against the stub server, and follows three
 * paths out of it by clicking text found in the view tree: a topic with remarks opens the listener
 * list, a topic without opinions opens the editor, and a guide category opens a file list where a
 * search narrows the rows and a tap downloads a file into the attachment cache. Each step that
 * depends on loading, scrolling or download waits with Session.await, and started activities are
 * read from Robolectric's shadow of the host.
 */
package com.evdalix.android.hr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Session.await;
import static testsupport.Session.findText;
import static testsupport.Session.rowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.android.hr.HRFindGuideFileActivity;
import com.evdalix.android.hr.HRListenerActivity;
import com.evdalix.android.hr.HRListenerCommonEditActivity;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.AssessmentFileEntity;
import com.evdalix.android.hr.javabean.ws.VotedRemarkEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;
import testsupport.Session;
import util.AttachmentPathHelper;

/** The find tab and what it opens: the guide-file list and a document from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFindFragmentTest {
    @Rule
    public final TestRule requests = Session.drain();

    /**
     * Returned by signIn; its store gives the expected remark and guide counts.
     */
    private StubServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = Session.signIn("zhangwei");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFindFragment()).commitNow();
        // Each test starts only after the first section's text is drawn, so the fragment's data
        // has loaded.
        await(() -> findText(root(), "薪酬福利") != null);
    }

    private View root() {
        return host.getWindow().getDecorView();
    }

    /**
     * Scrolls the sections to the end and back before clicking a topic; the started list gets
     * topic id "1" and the remarks as numbered extras, VotedRemarkEntity_0 up to count minus one.
     */
    @Test
    public void hotTopicOpensTheListenerListWithThatTopicsRemarks() {
        RecyclerView sections = host.findViewById(R.id.recycle_home_find);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        await(() -> findText(root(), "更多") != null);
        sections.scrollToPosition(0);
        await(() -> findText(root(), "薪酬福利") != null);
        rowOf(findText(root(), "薪酬福利")).performClick();
        // peek leaves the intent in the queue, so the next line can still take it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);

        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(HRListenerActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("vcctId"));
        // The default of -1 can never equal a table size, so a missing count extra fails the
        // assert below.
        int count = list.getIntExtra("VotedRemarkEntity_count", -1);
        assertEquals(server.store().where("remarks", "topic", "1").size(), count);
        for (int i = 0; i < count; i++) {
            assertEquals("1", ((VotedRemarkEntity) list.getSerializableExtra("VotedRemarkEntity_" + i)).VCCTID);
        }
    }

    @Test
    public void topicWithoutOpinionsOpensTheEditor() {
        rowOf(findText(root(), "培训发展")).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(HRListenerCommonEditActivity.class.getName(), editor.getComponent().getClassName());
        // The false default makes this fail when the extra was not set.
        assertTrue(editor.getBooleanExtra("fromHomeLaunch", false));
    }

    @Test
    public void guideCategoryOpensItsFileListWhereASearchedPdfIsDownloaded() throws Exception {
        ((View) findText(root(), "办事指南").getParent()).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ArrayList<AssessmentFileEntity> files = intent.getParcelableArrayListExtra("fileList");
        // The guide files arrive as a parcelable list whose size must match the store's GUIDE
        // category.
        assertEquals(server.store().where("guides", "category", "GUIDE").size(), files.size());

        HRFindGuideFileActivity guides = Robolectric.buildActivity(HRFindGuideFileActivity.class, intent).setup().get();
        View screen = guides.getWindow().getDecorView();
        assertNotNull(findText(screen, "办公区平面图"));
        ((EditText) guides.findViewById(R.id.edit_findgf_search)).setText("离职");
        // Clicking the search icon applies the typed text; a known row disappearing shows the
        // filter ran.
        guides.findViewById(R.id.image_findgf_search).performClick();
        await(() -> findText(screen, "办公区平面图") == null);

        rowOf(findText(screen, "员工离职办理指南")).performClick();
        // The download target is the attachment directory for an empty subpath plus the file name;
        // the test waits first for the file to exist and then for it to have bytes, as it may be
        // created before it is written.
        File cached = new File(AttachmentPathHelper.getDirPath(guides, ""), "leave-office-guide.pdf");
        await(cached::exists);
        await(() -> cached.length() > 0);
        // The file's bytes, read as UTF-8, must equal the title of the tapped row.
        assertEquals("员工离职办理指南", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
        // Once the download is done, a dialog must be showing that holds both choice texts checked
        // here.
        await("TBS's chooser", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仅此一次") != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "总是"));
    }
}
