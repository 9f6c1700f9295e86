/*
 * Displays an employee's resume as a vertical pager of section fragments, with a bottom menu grid
 * to jump between sections and a dialog to forward the resume or add a contact. onCreate reads the
 * launch extras, then initViews builds views, menu items and pages and calls loadWatermark, whose
 * handled outcomes each go on to fetchEmployeeData, which fills resumeInfo, photoInfo and the
 * header. Page selection keeps the title, lazy fragment loading and the menu's selected flags in
 * step. The loading dialog is a static field released in onDestroy, and the static accessors
 * taking an instance reach private members.
 */
package com.evdalix.android.hr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evdalix.android.hr.application.HRApplication;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.fragment.EducationFragment;
import com.evdalix.android.hr.fragment.EmergencyFragment;
import com.evdalix.android.hr.fragment.EmpPactFragment;
import com.evdalix.android.hr.fragment.ExamineRecordFragment;
import com.evdalix.android.hr.fragment.ForeignLevelFragment;
import com.evdalix.android.hr.fragment.IntegrityRecordFragment;
import com.evdalix.android.hr.fragment.OutGroupFragment;
import com.evdalix.android.hr.fragment.PartyRecordFragment;
import com.evdalix.android.hr.fragment.PersonalInfoFragment;
import com.evdalix.android.hr.fragment.PostInfoFragment;
import com.evdalix.android.hr.fragment.PostRecordFragment;
import com.evdalix.android.hr.fragment.ProfessionalQualificationFragment;
import com.evdalix.android.hr.fragment.SalaryStandardFragment;
import com.evdalix.android.hr.fragment.SocietyFragment;
import com.evdalix.android.hr.fragment.TechnicRecordFragment;
import com.evdalix.android.hr.fragment.TitleInfoFragment;
import com.evdalix.android.hr.fragment.TrainExperienceFragment;
import com.evdalix.android.hr.fragment.ValuesAssessmentFragment;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.VerticalViewPager;
import com.evdalix.android.phone.framework.net.NetClient;
import com.othershe.nicedialog.ViewConvertListener;

import dialog.DialogViewHolder;
import dialog.NiceDialogBuilder;
import dialog.NiceDialogFragment;

import listadapter.ItemAdapter;

import config.AppConfig;

import app.hr.fragment.VerticalPagerFragment;
import app.hr.salary.EmployeeInfo;
import app.hr.salary.UserEntity;
import app.hr.salary.PostRecord;
import app.hr.salary.ResumeSectionEntry;

import app.xml.XmlParser;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import watermark.EncryptedWatermarkDrawable;

import util.WebServiceClient;
import util.XmlUtils;

public class LeaderLifeCycleResumeActivity extends SwipeBackActivity {

    /**
     * Filled from the resume_fragment_title array and indexed by page position, both for the title
     * bar and for the menu entries.
     */
    private String[] tabTitles;
    private TextView titleText;
    private ImageView backButton;
    private VerticalViewPager viewPager;
    private TextView nameAccountText;
    private TextView employeeIdText;
    private ImageView transmitButton;
    private ImageView headImage;
    private TabPagerAdapter pagerAdapter;
    private String headUrl;
    /**
     * One entry per page, in page order; onPageSelected rewrites the selected flags and the menu
     * adapter draws them.
     */
    private List<ResumeSectionEntry> menuItems = new ArrayList<>();
    private EmployeeInfo resumeInfo;
    private PostRecord photoInfo;
    private ItemAdapter<ResumeSectionEntry> menuAdapter;
    private RelativeLayout markLayout;
    /**
     * Created in initViews; showLoading, hideLoading and dismissLoading all check for null, so
     * calls before initViews or after onDestroy do nothing.
     */
    public static ProgressDialog loadingDialog;
    private UserEntity session;
    /**
     * true则由服务中进入   false不是
     */
    private boolean fromServiceLaunch;
    /**
     * 是否展示薪酬标准页
     */
    private boolean hasSalary;

    /**
     * Builds one menu entry per page, with position equal to its index and only the first
     * selected. Without salary the last title is left out, so the salary title has to be last in
     * the array: with 19 titles this gives 19 entries, or 18 without salary.
     */
    private void initMenuItems() {
        // Cleared first so a repeat call does not duplicate entries.
        menuItems.clear();
        if (hasSalary) {
            for (int i = 0; i < tabTitles.length; i++) {
                ResumeSectionEntry item = new ResumeSectionEntry();
                item.position = i;
                item.title = tabTitles[i];
                if (i == 0)
                    item.selected = true;
                menuItems.add(item);
            }
        } else {
            for (int i = 0; i < tabTitles.length - 1; i++) {
                ResumeSectionEntry item = new ResumeSectionEntry();
                item.position = i;
                item.title = tabTitles[i];
                if (i == 0)
                    item.selected = true;
                menuItems.add(item);
            }
        }
    }

    /**
     * Fills the header as name, a space and account, then the id label followed by the employee
     * id.
     */
    private void bindResume(EmployeeInfo info) {
        nameAccountText.setText(info.getName() + " " + info.getAccount());
        employeeIdText.setText(getString(R.string.resume_item_title_id) + info.getEmployeeId());
        // The viewed leader, whose resume is forwarded; the signed-in user's values stay.
        AppConfig.resumeEmployeeId = info.getEmployeeId();
        AppConfig.resumeAccount = info.getAccount();
        AppConfig.resumeName = info.getName();
    }


    /**
     * Built lazily on the first menu open; convert paints each cell's title and uses the selected
     * flag as the view's selected state, so the current page's cell is highlighted when the grid
     * draws.
     */
    private void createMenuAdapter() {
        menuAdapter = new ItemAdapter<ResumeSectionEntry>(this, R.layout.item_gbsmzq_resume_menu, menuItems) {

            @Override
            public void convert(listadapter.ViewHolder holder, ResumeSectionEntry item) {
                TextView txt = (TextView) holder.getView(R.id.text_resume_menu_index);
                txt.setText(item.title);
                txt.setSelected(item.selected);
            }
        };
    }

    /**
     * Shows a bottom-anchored dialog dimmed to 0.3 that closes on an outside touch; its convert
     * listener wires the cancel text to dismiss, tints the title and hands the grid to
     * bindMenuGrid.
     */
    private void showMenuDialog() {
        NiceDialogBuilder.init().setLayoutId(R.layout.view_my_resume_menu).setConvertListener(new ViewConvertListener() {
            @Override
            public void l(DialogViewHolder holder, NiceDialogFragment dialog) {
                holder.setOnClickListener(R.id.text_rmenu_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView title = (TextView) holder.getView(R.id.text_resume_menu_title);
                title.setBackgroundColor(getResources().getColor(R.color.bg_gbsmzq_main_color));
                GridView gridMenu = (GridView) holder.getView(R.id.grid_resume_menu);
                showMenuGrid(LeaderLifeCycleResumeActivity.this, gridMenu, dialog);
            }
        }).setDimAmount(0.3f).setShowBottom(true).setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation).show(getSupportFragmentManager());
    }

    /**
     * The grid position is used directly as the pager index, which holds because menu items and
     * fragments are built in the same order and count; with hasSalary false, both have 18 entries.
     */
    private void bindMenuGrid(GridView gridMenuList, final NiceDialogFragment dialog) {
        if (menuAdapter == null)
            createMenuAdapter();
        if (gridMenuList != null) {
            gridMenuList.setAdapter(menuAdapter);
            gridMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Smooth-scrolls to the chosen page; the pager's listener then updates the
                    // title and selected flags, and the dialog, when given, is dismissed.
                    getViewPager(LeaderLifeCycleResumeActivity.this).setCurrentItem(position, true);
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }
    }

    /**
     * Queries by AppConfig.employeeAccount, the same account the page fragments and head image
     * use, with IfNoToCheckSecret set to Y.
     */
    private void fetchEmployeeData() {
        String account = AppConfig.employeeAccount;
        String paramXml = "<Parameters><searchAccount>" + account + "</searchAccount><IfNoToCheckSecret>Y</IfNoToCheckSecret></Parameters>";
        NetClient.invokeService(this, "GetEmployeeDataNew", paramXml, new NetClient.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Loading is hidden on both success and failure, closing the dialog opened by
                // loadWatermark.
                hideLoading();
                EmployeeInfo employeeInfo = XmlParser.parseEmployeeInfo(result);
                //照片信息
                photoInfo = XmlParser.parsePostRecord(result);
                // Stored before the header is bound; the transmit dialog's contact option only
                // works once this reply has been handled.
                setResumeInfo(LeaderLifeCycleResumeActivity.this, employeeInfo);
                bindResume(employeeInfo);
            }

            @Override
            public void onFailure(String errorCode, String failureText, String failureType) {
                hideLoading();
                // The toast shows failureType rather than failureText.
                Toast.makeText(LeaderLifeCycleResumeActivity.this, failureType, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载展示水印
     */
    private void loadWatermark() {
        // Opened here and closed by fetchEmployeeData's success or failure callback.
        showLoading();

        // Fixed module and page labels plus the signed-in employee and operator ids, wrapped in
        // CDATA; querytime goes out empty.
        String param = "<![CDATA[<empid>" + AppConfig.employeeId + "</empid>" +
                "<querytime></querytime>" +
                "<module>HR在线</module>" +
                "<page>花名册查询出的简历</page>" +
                "<oprid>" + AppConfig.operatorId + "</oprid>" +
                "]]>";
        HrUtils.ignore("param-->" + param);
        WebServiceClient.requestWatermark(this, "EncryptWaterMaskInfo", param, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String s) {
                HrUtils.ignore("result-->" + s);
                try {
                    String status = XmlUtils.getTagValue(s, "Result");
                    // On Result "1" the encrypted id and time are drawn as the mark layout's
                    // background and the layout is made visible before the employee data loads.
                    if (status.equals("1")) {
                        String encryptEmpid = XmlUtils.getTagValue(s, "EncryptEmpid");
                        String encryptTime = XmlUtils.getTagValue(s, "EncryptTime");
                        getMarkLayout(LeaderLifeCycleResumeActivity.this).setBackground(new EncryptedWatermarkDrawable(encryptEmpid, encryptTime));
                        getMarkLayout(LeaderLifeCycleResumeActivity.this).setVisibility(View.VISIBLE);
                        loadEmployeeData(LeaderLifeCycleResumeActivity.this);
                    } else {
                        // A non-"1" result, an exception or a cancel still loads the employee
                        // data, so the resume shows without a watermark in those cases.
                        loadEmployeeData(LeaderLifeCycleResumeActivity.this);
                    }
                } catch (Exception e) {
                    loadEmployeeData(LeaderLifeCycleResumeActivity.this);
                }
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> voteResultEntityList, String voteTitle) {
            }

            @Override
            public void onProgress(int progress, String content) {
            }

            @Override
            public void onCancel() {
                loadEmployeeData(LeaderLifeCycleResumeActivity.this);
            }
        });
    }

    /**
     * Page order must match the resume_fragment_title array: 18 pages always, plus the salary page
     * as the 19th when hasSalary is set.
     */
    private List<BaseListFragment> createFragments() {
        List<BaseListFragment> list = new ArrayList<>();
        // The first two pages take the signed-in session and a true flag; VerticalPagerFragment
        // takes only the pager, and every other page takes AppConfig.employeeAccount.
        list.add(new PostInfoFragment(viewPager, session, true));
        list.add(new PersonalInfoFragment(viewPager, session, true));
        list.add(new EducationFragment(viewPager, AppConfig.employeeAccount));
        list.add(new ForeignLevelFragment(viewPager, AppConfig.employeeAccount));
        list.add(new EmpPactFragment(viewPager, AppConfig.employeeAccount));
        list.add(new PostRecordFragment(viewPager, AppConfig.employeeAccount));
        list.add(new OutGroupFragment(viewPager, AppConfig.employeeAccount));
        list.add(new PartyRecordFragment(viewPager, AppConfig.employeeAccount));
        list.add(new ExamineRecordFragment(viewPager, AppConfig.employeeAccount));
        list.add(new TrainExperienceFragment(viewPager, AppConfig.employeeAccount));
        list.add(new IntegrityRecordFragment(viewPager, AppConfig.employeeAccount));
        list.add(new ValuesAssessmentFragment(viewPager, AppConfig.employeeAccount));
        list.add(new ProfessionalQualificationFragment(viewPager, AppConfig.employeeAccount));
        list.add(new TitleInfoFragment(viewPager, AppConfig.employeeAccount));
        list.add(new TechnicRecordFragment(viewPager, AppConfig.employeeAccount));
        list.add(new VerticalPagerFragment(viewPager));
        list.add(new EmergencyFragment(viewPager, AppConfig.employeeAccount));
        list.add(new SocietyFragment(viewPager, AppConfig.employeeAccount));
        //薪酬标准
        if (hasSalary) {
            list.add(new SalaryStandardFragment(viewPager, AppConfig.employeeAccount));
        }
        return list;
    }

    public void initViews() {

        // Recreated on each onCreate and stored in the static field, replacing any dialog a
        // previous instance left there.
        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        loadingDialog.setMessage(getString(R.string.data_loading));

        // The session comes from the application object and is needed by the first two pages.
        session = ((HRApplication) getApplication()).getUserEntity();

        titleText = (TextView) findViewById(R.id.text_gbsmzq_resume_title);
        backButton = (ImageView) findViewById(R.id.image_gbsmzq_resume_back);
        nameAccountText = (TextView) findViewById(R.id.text_gbsmzq_resume_name_account);
        employeeIdText = (TextView) findViewById(R.id.text_gbsmzq_resume_employid);
        transmitButton = (ImageView) findViewById(R.id.image_gbsmzq_resume_transmit);
        headImage = (ImageView) findViewById(R.id.image_gbsmzq_resume_head);
        viewPager = (VerticalViewPager) findViewById(R.id.pager_gbsmzq_resume_content);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        markLayout = (RelativeLayout) findViewById(R.id.layout_gbsmzq_resume_mark);

        transmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransmitDialog();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeaderLifeCycleResumeActivity.this, HRSpaceImgDetailActivity.class);
                intent.putExtra("isHead", true);
                intent.putExtra("url", headUrl);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        // With no session, only the three click listeners are wired: no titles, pages, watermark
        // or employee requests follow, and the pager keeps no adapter.
        if (session == null)
            return;

        tabTitles = getResources().getStringArray(R.array.resume_fragment_title);
        // The title starts at the first section, matching the first menu entry marked selected.
        titleText.setText(tabTitles[0]);
        initMenuItems();
        headUrl = HrUtils.getEmployeeImageUrl(AppConfig.employeeAccount);
        // load the head image
        Glide.with(this).load(headUrl).error(R.drawable.default_user_image).into(headImage);

        // A limit of 19 covers every page even with the salary page, so the pager keeps all of
        // them alive.
        viewPager.setOffscreenPageLimit(19);
        // The adapter sets itself as the pager's adapter and page listener in its constructor;
        // each addFragment call then notifies a change.
        pagerAdapter = new TabPagerAdapter(this, viewPager);
        List<BaseListFragment> testList = createFragments();
        for (BaseListFragment fragment : testList) {
            pagerAdapter.addFragment(fragment);
        }
        // Called after the pages are added, so the employee fetch starts once the pager is
        // populated.
        loadWatermark();

        ImageView menuImage = (ImageView) findViewById(R.id.fab_gbsmzq_resume_menu);
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenuDialog(LeaderLifeCycleResumeActivity.this);
            }
        });
    }

    /**
     * Shows only when not already showing, so overlapping requests do not stack show calls.
     */
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Option 0 opens the send screen with both launch flags true; option 1 adds a contact only
     * when both resumeInfo and photoInfo are set, which happens after fetchEmployeeData succeeds,
     * and otherwise does nothing.
     */
    public void showTransmitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CharSequence[] items = {getString(R.string.transmit_resume), getString(R.string.add_to_contact)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(LeaderLifeCycleResumeActivity.this, HRSendResumeActivity.class);
                        intent.putExtra("fromTongRen", true);
                        intent.putExtra("fromLeaderLifeCycle",true);
                        startActivity(intent);
                        break;
                    case 1:
                        if (getResumeInfo(LeaderLifeCycleResumeActivity.this) == null
                                || getPhotoInfo(LeaderLifeCycleResumeActivity.this) == null)
                            break;
                        HrUtils.addContact(LeaderLifeCycleResumeActivity.this, getResumeInfo(LeaderLifeCycleResumeActivity.this).getName(),
                                getPhotoInfo(LeaderLifeCycleResumeActivity.this).getCompanyName(),
                                getResumeInfo(LeaderLifeCycleResumeActivity.this).getEmail(),
                                getResumeInfo(LeaderLifeCycleResumeActivity.this).getPhone(),
                                getResumeInfo(LeaderLifeCycleResumeActivity.this).getTelephone());
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_resume_gbsmzq);
        // Both extras default to false; hasSalary has to be read before initViews because
        // initMenuItems and createFragments use it.
        fromServiceLaunch = getIntent().getBooleanExtra("fromServiceLaunch", false);
        hasSalary = getIntent().getBooleanExtra("salaryExist", false);
        initViews();
    }


    @Override
    public void onDestroy() {
        // Closes and releases the shared static dialog before the activity is torn down, then
        // clears the showing flag.
        dismissLoading();
        loadingDialog = null;
        super.onDestroy();
        AppConfig.isResumeShowing = false;
    }

    /**
     * Dismisses whether or not the dialog is showing, unlike hideLoading, which checks isShowing
     * first.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Holds the page fragments in insertion order and acts as the page listener of the pager it is
     * attached to.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter implements
            ViewPager.OnPageChangeListener {
        private ViewPager pager = null;
        private ArrayList<BaseListFragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentActivity activity, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            this.pager = pager;
            pager.setAdapter(this);
            this.pager.setOnPageChangeListener(this);
        }

        public void addFragment(BaseListFragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public BaseListFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public void onPageSelected(int position) {
            getTitleText(LeaderLifeCycleResumeActivity.this).setText(getTabTitles(LeaderLifeCycleResumeActivity.this)[position]);
            // Fragments load lazily: a page whose loaded flag is still false gets onRetry when it
            // is selected.
            if (!getItem(position).loaded) {
                getItem(position).onRetry();
            }
            // Exactly one menu entry ends up selected, the one at the new position; the grid
            // reflects this the next time it draws.
            for (int i = 0; i < getMenuItems(LeaderLifeCycleResumeActivity.this).size(); i++) {
                if (i == position) {
                    ((ResumeSectionEntry) getMenuItems(LeaderLifeCycleResumeActivity.this).get(i)).selected = true;
                } else {
                    ((ResumeSectionEntry) getMenuItems(LeaderLifeCycleResumeActivity.this).get(i)).selected = false;
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every item as changed, so each notifyDataSetChanged,
            // including the one in each addFragment call, makes the pager rebuild its pages.
            return POSITION_NONE;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * These static accessors take the activity explicitly and read or write its private fields or
     * call its private methods; the callbacks and the pager adapter above reach activity state
     * through them.
     */
    public static String getHeadUrl(LeaderLifeCycleResumeActivity instance) {
        return instance.headUrl;
    }

    public static void openMenuDialog(LeaderLifeCycleResumeActivity instance) {
        instance.showMenuDialog();
    }

    public static List getMenuItems(LeaderLifeCycleResumeActivity instance) {
        return instance.menuItems;
    }

    public static void bindResumeInfo(LeaderLifeCycleResumeActivity instance, EmployeeInfo employeeInfo) {
        instance.bindResume(employeeInfo);
    }

    public static RelativeLayout getMarkLayout(LeaderLifeCycleResumeActivity instance) {
        return instance.markLayout;
    }

    public static void loadEmployeeData(LeaderLifeCycleResumeActivity instance) {
        instance.fetchEmployeeData();
    }

    public static EmployeeInfo getResumeInfo(LeaderLifeCycleResumeActivity instance) {
        return instance.resumeInfo;
    }

    /**
     * Returns the value just stored, so callers can chain on it.
     */
    public static EmployeeInfo setResumeInfo(LeaderLifeCycleResumeActivity instance, EmployeeInfo resumeInfo) {
        instance.resumeInfo = resumeInfo;
        return instance.resumeInfo;
    }

    public static PostRecord getPhotoInfo(LeaderLifeCycleResumeActivity instance) {
        return instance.photoInfo;
    }

    public static PostRecord setPhotoInfo(LeaderLifeCycleResumeActivity instance, PostRecord photoInfo) {
        instance.photoInfo = photoInfo;
        return instance.photoInfo;
    }

    public static VerticalViewPager getViewPager(LeaderLifeCycleResumeActivity instance) {
        return instance.viewPager;
    }

    public static void showMenuGrid(LeaderLifeCycleResumeActivity instance, GridView gridView, NiceDialogFragment dialog) {
        instance.bindMenuGrid(gridView, dialog);
    }

    public static String[] getTabTitles(LeaderLifeCycleResumeActivity instance) {
        return instance.tabTitles;
    }

    public static TextView getTitleText(LeaderLifeCycleResumeActivity instance) {
        return instance.titleText;
    }
}
