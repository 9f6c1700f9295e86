/*
 * Shows the current user's résumé as a vertical pager of section pages, under a header with name,
 * job number, account and photo, plus buttons that open the résumé-forwarding and email screens.
 * initViews finds the views and creates the progress dialog. It then starts a watermark
 * web-service request and, when the application holds a user entity, builds the section titles,
 * the menu entries and the pages, all in one shared index order. Page changes go through
 * ResumeFragmentAdapter.onPageSelected, which updates the title, asks unloaded pages to load and
 * moves the selected flag among the menu entries. A bottom menu dialog lists those entries in a
 * grid and jumps the pager to the tapped index.
 */
package com.evdalix.android.hr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.fragment.TitleInfoFragment;
import com.evdalix.android.hr.fragment.ProfessionalQualificationFragment;
import com.evdalix.android.hr.fragment.ForeignLevelFragment;
import com.evdalix.android.hr.fragment.PersonalInfoFragment;
import com.evdalix.android.hr.fragment.PostInfoFragment;
import com.evdalix.android.hr.fragment.SocietyFragment;
import com.evdalix.android.hr.fragment.TechnicRecordFragment;
import com.evdalix.android.hr.fragment.TrainExperienceFragment;
import com.evdalix.android.hr.fragment.ValuesAssessmentFragment;
import com.evdalix.android.hr.fragment.EmpPactFragment;
import com.evdalix.android.hr.fragment.PostRecordFragment;
import com.evdalix.android.hr.fragment.PartyRecordFragment;
import com.evdalix.android.hr.fragment.OutGroupFragment;
import com.evdalix.android.hr.fragment.IntegrityRecordFragment;
import com.evdalix.android.hr.fragment.EducationFragment;
import com.evdalix.android.hr.fragment.ExamineRecordFragment;
import com.evdalix.android.hr.fragment.EmergencyFragment;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.othershe.nicedialog.ViewConvertListener;

import dialog.NiceDialogBuilder;
import dialog.DialogViewHolder;
import dialog.NiceDialogFragment;

import app.hr.fragment.VerticalPagerFragment;

import java.util.ArrayList;
import java.util.List;

import app.hr.salary.ResumeSectionEntry;
import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;

import config.AppConfig;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import util.WebServiceClient;
import util.XmlUtils;

import watermark.EncryptedWatermarkDrawable;

/**
 * 个人简历
 */
public class MyResumeActivity extends SwipeBackActivity {


    /**
     * Stays null when initViews returns early for a missing user; it is otherwise created once and
     * holds every section page.
     */
    private ResumeFragmentAdapter pagerAdapter;

    private VerticalViewPager viewPager;
    private TextView nameText;
    private TextView jobNumText;
    private TextView accountText;
    private ImageView headImage;
    private TextView titleText;
    private ImageView backButton;
    private RelativeLayout markLayout;

    /**
     * Section titles from a string-array resource, read by page index: titles[i] names page i and
     * menu entry i.
     */
    private String[] titles;

    /**
     * Created lazily by bindMenuGrid on the first menu opening, then reused each time the dialog
     * is shown again.
     */
    private listadapter.ItemAdapter<ResumeSectionEntry> menuAdapter;
    /**
     * The entries that back the menu grid; onPageSelected rewrites their selected flags whenever
     * the page changes.
     */
    private List<ResumeSectionEntry> menuItems = new ArrayList();

    /**
     * Taken from the application in initViews; when it is null, the pages, titles and menu are
     * never built.
     */
    private UserEntity user;

    /**
     * Each instance owns its dialog, created in initViews. onDestroy dismisses it.
     */
    public ProgressDialog progressDialog;

    /**
     * Stays unset when there is no user, so the head tap then passes no usable URL to the detail
     * screen.
     */
    private String imageUrl;

    private ImageView emailButton;

    private ImageView transmitButton;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the full-size image screen for the head photo, using the same URL that Glide loaded
     * into the header, with no transition animation in either direction.
     */
    private void onHeadClick(View view) {
        Intent imgIntent = new Intent(MyResumeActivity.this, HRSpaceImgDetailActivity.class);
        imgIntent.putExtra("isHead", true);
        imgIntent.putExtra("url", imageUrl);
        MyResumeActivity.this.startActivity(imgIntent);
        MyResumeActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * Each label is a localized prefix followed by the raw value, so a job number of 1024 is shown
     * as the id label text directly followed by 1024, with no separator added here.
     */
    private void showUserInfo(EmployeeInfo employeeInfo) {
        nameText.setText(employeeInfo.getName());
        jobNumText.setText(getString(R.string.resume_item_title_id) + employeeInfo.getJobNumber());
        accountText.setText(getString(R.string.resume_item_title_account) + employeeInfo.getAccount());
    }

    /**
     * The row layout shows only the entry title; the selected state drives the text view's
     * selected drawable or colour state.
     */
    private void initMenuAdapter() {
        menuAdapter = new listadapter.ItemAdapter<ResumeSectionEntry>(this, R.layout.item_resume_menu, menuItems) {
            @Override
            public void convert(listadapter.ViewHolder holder, ResumeSectionEntry t) {
                TextView indexText = (TextView) holder.getView(R.id.text_resume_menu_index);
                indexText.setText(t.title);
                // Selection is read here whenever a row is bound, so the flags changed by
                // onPageSelected show up the next time the grid draws its rows, such as when the
                // menu is opened again.
                indexText.setSelected(t.selected);
            }

        };
    }

    /**
     * Builds a bottom-anchored dialog that can be dismissed by tapping outside, with the screen
     * behind it dimmed to 0.3. The convert listener wires the cancel text and fills the grid each
     * time the dialog view is created.
     */
    private void showMenuDialog() {
        NiceDialogBuilder.init()
                .setLayoutId(R.layout.view_my_resume_menu)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void l(DialogViewHolder holder, NiceDialogFragment dialog) {
                        holder.setOnClickListener(R.id.text_rmenu_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        GridView gridView = (GridView) holder.getView(R.id.grid_resume_menu);
                        // The grid gets the dialog so that a tap on an item can close it after the
                        // pager moves.
                        setupMenuGrid(MyResumeActivity.this, gridView, dialog);

                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    /**
     * These static accessors let the inner adapter and the anonymous listeners reach this
     * activity's private fields and methods through an explicit instance.
     */
    public static void openMenu(MyResumeActivity myResumeActivity) {
        myResumeActivity.showMenuDialog();
    }

    public static RelativeLayout getMarkLayout(MyResumeActivity myResumeActivity) {
        return myResumeActivity.markLayout;
    }

    public static VerticalViewPager getViewPager(MyResumeActivity myResumeActivity) {
        return myResumeActivity.viewPager;
    }

    public static void setupMenuGrid(MyResumeActivity myResumeActivity, GridView gridView, NiceDialogFragment dialog) {
        myResumeActivity.bindMenuGrid(gridView, dialog);
    }

    public static String[] getTitles(MyResumeActivity myResumeActivity) {
        return myResumeActivity.titles;
    }

    public static TextView getTitleText(MyResumeActivity myResumeActivity) {
        return myResumeActivity.titleText;
    }

    public static List getMenuItems(MyResumeActivity myResumeActivity) {
        return myResumeActivity.menuItems;
    }

    /**
     * The grid position passed to the click listener is also the page index, because initMenuItems
     * builds the entries in page order starting at 0.
     */
    private void bindMenuGrid(GridView menuGrid, NiceDialogFragment dialog) {
        if (menuAdapter == null) {
            initMenuAdapter();
        }
        if (menuGrid != null) {
            menuGrid.setAdapter(menuAdapter);
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Scrolls smoothly to the page; onPageSelected then updates the title and the
                    // menu flags.
                    viewPager.setCurrentItem(position, true);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Asks the web service for an encrypted watermark and, on success, paints it behind the résumé
     * content. The progress dialog must already exist, because showProgress silently does nothing
     * when it is null.
     */
    private void loadWaterMark() {
        showProgress();
        // The payload is a CDATA block carrying the employee id, an empty query time, the module
        // and page names and the operator id.
        WebServiceClient.requestWatermark(this, "EncryptWaterMaskInfo", "<![CDATA[<empid>" + AppConfig.empId + "</empid><querytime></querytime><module>HR在线</module><page>我的简历</page><oprid>" + AppConfig.oprId + "</oprid>]]>", new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String string) {
                // The progress dialog is closed before parsing starts, so it closes even when the
                // result is a failure or parsing throws.
                hideProgress();
                try {
                    // Only a Result value of "1" applies the watermark. Any other value, or any
                    // exception during parsing, leaves the mark layout unchanged.
                    if (XmlUtils.getTagValue(string, "Result").equals("1")) {
                        String encryptEmpid = XmlUtils.getTagValue(string, "EncryptEmpid");
                        String encryptTime = XmlUtils.getTagValue(string, "EncryptTime");
                        // The drawable is built from the two encrypted fields returned by the
                        // server and becomes the background of the overlay layout, which is made
                        // visible only here.
                        getMarkLayout(MyResumeActivity.this).setBackground(new EncryptedWatermarkDrawable(encryptEmpid, encryptTime));
                        getMarkLayout(MyResumeActivity.this).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String string) {

            }

            @Override
            public void onProgress(int currentSize, String path) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds the 18 section pages in display order. Page i must line up with titles[i] and menu
     * entry i, because the title, the menu and the grid clicks all use the same index.
     */
    private List<BaseListFragment> createFragments() {
        List<BaseListFragment> list = new ArrayList<>();
        // The first two pages take the whole user entity; most of the pages below take only the
        // employee id.
        list.add(new PostInfoFragment(viewPager, user, false));
        list.add(new PersonalInfoFragment(viewPager, user, false));
        list.add(new EducationFragment(viewPager, AppConfig.empId));
        list.add(new ForeignLevelFragment(viewPager, AppConfig.empId));
        list.add(new EmpPactFragment(viewPager, AppConfig.empId));
        list.add(new PostRecordFragment(viewPager, AppConfig.empId));
        list.add(new OutGroupFragment(viewPager, AppConfig.empId));
        list.add(new PartyRecordFragment(viewPager, AppConfig.empId));
        list.add(new ExamineRecordFragment(viewPager, AppConfig.empId));
        list.add(new TrainExperienceFragment(viewPager, AppConfig.empId));
        list.add(new IntegrityRecordFragment(viewPager, AppConfig.empId));
        // This page is keyed by the operator id rather than the employee id.
        list.add(new ValuesAssessmentFragment(viewPager, AppConfig.oprId));
        list.add(new ProfessionalQualificationFragment(viewPager, AppConfig.empId));
        list.add(new TitleInfoFragment(viewPager, AppConfig.empId));
        list.add(new TechnicRecordFragment(viewPager, AppConfig.empId));
        // This page receives only the pager and no identifier.
        list.add(new VerticalPagerFragment(viewPager));
        list.add(new EmergencyFragment(viewPager, AppConfig.empId));
        list.add(new SocietyFragment(viewPager, AppConfig.empId));
        return list;
    }

    //初始化导航栏菜单
    private void initMenuItems() {
        // Clearing the list first means a repeated call rebuilds the entries instead of appending
        // duplicates.
        menuItems.clear();
        // The last title is the salary page, which this screen does not have, so it gets no
        // menu entry.
        for (int i = 0; i < titles.length - 1; i++) {
            ResumeSectionEntry menuItem = new ResumeSectionEntry();
            // If the resource held 19 titles, this loop would create 18 entries at positions 0 to
            // 17, with only entry 0 starting out selected to match the first page shown.
            menuItem.position = i;
            menuItem.title = titles[i];
            if (i == 0)
                menuItem.selected = true;
            menuItems.add(menuItem);
        }
    }

    /**
     * Finishes directly, so back always leaves the screen instead of paging back through sections.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void onSendResumeClick(View view) {
        Intent intent = new Intent(this, HRSendResumeActivity.class);
        intent.putExtra("fromTongRen", false);
        startActivity(intent);
    }

    /**
     * Like the forward button, it passes fromTongRen as false to the target screen.
     */
    private void onEmailClick(View view) {
        Intent intent = new Intent(this, SendResumeByEmailActivity.class);
        intent.putExtra("fromTongRen", false);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_my_resume);
        initViews();
    }

    /**
     * The dialog is dismissed before the superclass teardown so that it does not outlive its
     * window.
     */
    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Shows the dialog only if it exists and is not already visible, so repeated calls do not
     * stack.
     */
    public void showProgress() {
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * Dismisses without checking visibility; onDestroy uses it as the unconditional cleanup.
     */
    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Dismisses only a visible dialog; this is the path taken by the normal end of a request.
     */
    public void hideProgress() {
        if (null != this.progressDialog && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public void initViews() {
        // The dialog has to exist before loadWaterMark runs below, since that method calls
        // showProgress.
        progressDialog = new ProgressDialog(this, 3);
        progressDialog.setMessage(getString(R.string.data_loading));

        user = ((HRApplication) MyResumeActivity.this.getApplication()).getUserEntity();
        titleText = (TextView) findViewById(R.id.text_resume_title);
        backButton = (ImageView) findViewById(R.id.image_resume_back);
        nameText = (TextView) findViewById(R.id.text_resume_personal_name);
        jobNumText = (TextView) findViewById(R.id.text_resume_personal_job_num);
        accountText = (TextView) findViewById(R.id.text_resume_personal_account);
        transmitButton = (ImageView) findViewById(R.id.image_resume_transmit);
        headImage = (ImageView) findViewById(R.id.image_resume_personal_head);
        viewPager = (VerticalViewPager) findViewById(R.id.pager_resume_item_content);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        markLayout = (RelativeLayout) findViewById(R.id.layout_my_resume_mark);
        emailButton = findViewById(R.id.image_resume_email);
        emailButton.setVisibility(View.VISIBLE);

        // The watermark request goes out before the user check, so it is made even when no pages
        // are built.
        loadWaterMark();

        transmitButton.setOnClickListener((v) -> {
            onSendResumeClick(v);
        });

        emailButton.setOnClickListener((v) -> {
            onEmailClick(v);
        });

        backButton.setOnClickListener((v) -> {
            onBackClick(v);
        });

        headImage.setOnClickListener((v) -> {
            onHeadClick(v);
        });
        // Without a user entity, setup stops here. Titles, menu entries, header texts, photo,
        // pager pages and the menu button listener stay unset, while the watermark request and the
        // four listeners above are already active.
        if (user == null) return;
        titles = getResources().getStringArray(R.array.resume_fragment_title);
        // Sets the title for page 0 at startup; onPageSelected changes it on later page changes.
        titleText.setText(titles[0]);
        initMenuItems();
        showUserInfo(user.getEmployeeInfo());
        imageUrl = HrUtils.getEmployeeImageUrl(AppConfig.empId);
        Glide.with(MyResumeActivity.this).load(imageUrl).placeholder(R.drawable.default_user_image).into(headImage);
        // A limit of 19 pages on each side covers all 18 pages, so every page that has been
        // created stays attached as the user moves around.
        viewPager.setOffscreenPageLimit(19);
        // The constructor attaches the adapter to the pager and registers it as the page-change
        // listener, so no separate setAdapter call is needed.
        pagerAdapter = new ResumeFragmentAdapter(this, viewPager);
        // Each addFragment call notifies the pager, so the pager refreshes once for every page
        // added.
        for (BaseListFragment fragment : createFragments()) {
            pagerAdapter.addFragment(fragment);
        }
        ImageView menuButton = (ImageView) findViewById(R.id.fab_resume_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(MyResumeActivity.this);
            }
        });
    }

    //简历的pager适配器类
    public class ResumeFragmentAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private ViewPager pager = null;
        private ArrayList<BaseListFragment> fragments = new ArrayList<>();

        /**
         * Binding happens as soon as the adapter is constructed: it becomes the pager's adapter
         * and its page listener before any fragment is added.
         */
        public ResumeFragmentAdapter(FragmentActivity fa, ViewPager pager) {
            super(fa.getSupportFragmentManager());
            this.pager = pager;
            pager.setAdapter(this);
            this.pager.setOnPageChangeListener(this);
        }

        /**
         * Appends the page and notifies the pager; together with getItemPosition, this makes the
         * pager re-evaluate every page.
         */
        public void addFragment(BaseListFragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        /**
         * Returns the pre-built instance held in the list instead of creating a new fragment, so
         * page state lives in these objects.
         */
        @Override
        public BaseListFragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Runs for every page change made by swiping or by a menu tap, and keeps the title, the
         * page loading and the menu selection in step.
         */
        @Override
        public void onPageSelected(final int position) {
            // The title comes from titles[position], so the titles array must have at least as
            // many entries as there are pages.
            getTitleText(MyResumeActivity.this).setText(getTitles(MyResumeActivity.this)[position]);
            // Pages load lazily: a page whose loaded flag is still false is asked to fetch its
            // data when it is first selected.
            if (!getItem(position).loaded) {
                getItem(position).onRetry();
            }
            // The loop covers the menu entries, one per page.
            for (int i = 0; i < getMenuItems(MyResumeActivity.this).size(); i++) {
                if (i == position) {
                    ((ResumeSectionEntry) getMenuItems(MyResumeActivity.this).get(i)).selected = true;
                } else {
                    ((ResumeSectionEntry) getMenuItems(MyResumeActivity.this).get(i)).selected = false;
                }
            }
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as changed on each
         * notifyDataSetChanged, which rebuilds the pages after each addFragment.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

}
