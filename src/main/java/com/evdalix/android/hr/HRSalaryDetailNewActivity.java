/*
 * Shows one month's pay breakdown as up to five tabbed pages, with a header for the totals and an
 * optional watermark. onCreate reads a PayMonthsEntity and up to five PayDetailNewEntity extras
 * from the Intent, then onLoadData binds the views, starts the watermark request, sums the totals
 * and adds one SalaryDetailNewFragment for each detail that has a non-zero numeric public field.
 * pageTabs maps each pager position back to its tab slot, which keeps tab clicks and
 * TabPagerAdapter.onPageSelected in step when slots are skipped. The totals must be complete
 * before any fragment is built, because each fragment gets them when it is constructed.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import app.hr.fragment.SalaryDetailNewFragment;

import config.AppConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import watermark.EncryptedWatermarkDrawable;

import util.WebServiceClient;
import util.XmlUtils;

public class HRSalaryDetailNewActivity extends BaseActivity {

    private RelativeLayout totalLayout,markLayout;
    private TextView shouldPayText, actualPayText, totalPayText;

    private RadioButton tabFirst, tabSecond, tabThird, tabFourth, tabFifth;
    /**
     * Slot i of this array pairs with slot i of payDetails, in the order first to fifth.
     */
    private RadioButton[] tabButtons = new RadioButton[5];
    private ViewPager contentPager;

    private TabPagerAdapter pagerAdapter;
    private PayMonthsEntity payMonths;
    private String monthStr;

    /**
     * Holds at most five details; slots that are not filled stay null and every loop skips them.
     */
    private PayDetailNewEntity[] payDetails = new PayDetailNewEntity[5];
    private int availablePayDetailCount = 0;
    /**
     * Maps pager position to slot index. For example, if slot 1 is empty and slots 0 and 2 have
     * data, this holds [0, 2], and page 1 shows slot 2.
     */
    private List<Integer> pageTabs = new ArrayList<>();

    /**
     * Sums cover every non-null detail, including those whose tab is hidden; only bindPayDetails
     * adds to them, so a second call would double them.
     */
    public float totalPayed = 0.0f;

    public float shouldTotal = 0.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_salary_month_detail);

        payMonths = (PayMonthsEntity) getIntent().getSerializableExtra("payMonthsEntity");

        onLoadData();
    }

    @Override
    public void onLoadData() {

        totalLayout = (RelativeLayout) findViewById(R.id.rl_salary_total);

        tabFirst = (RadioButton) findViewById(R.id.radio_salary_detail_tab_first);
        tabSecond = (RadioButton) findViewById(R.id.radio_salary_detail_tab_second);
        tabThird = (RadioButton) findViewById(R.id.radio_salary_detail_tab_third);
        tabFourth = (RadioButton) findViewById(R.id.radio_salary_detail_tab_fourth);
        tabFifth = (RadioButton) findViewById(R.id.radio_salary_detail_tab_fifth);

        tabButtons[0] = tabFirst;
        tabButtons[1] = tabSecond;
        tabButtons[2] = tabThird;
        tabButtons[3] = tabFourth;
        tabButtons[4] = tabFifth;

        shouldPayText = (TextView) findViewById(R.id.text_salary_detail_should_be);
        actualPayText = (TextView) findViewById(R.id.text_salary_detail_actual);
        markLayout = (RelativeLayout) findViewById(R.id.layout_salary_detail_mark);

        // The totals row starts hidden, and nothing in this class shows it again.
        totalLayout.setVisibility(View.GONE);
        // The watermark arrives asynchronously, so its callback fills markLayout later, while the
        // pages are being set up.
        loadEncryptWaterMask();
        //parse and init fragments , send fragment to pager adapter;
        contentPager = (ViewPager) findViewById(R.id.pager_salary_detail_content);
        // Constructing the adapter also attaches it to the pager and registers it as the
        // page-change listener.
        pagerAdapter = new TabPagerAdapter(this, contentPager);

        // Replaces the "M" separator with "-", and the title line then swaps that "-" for the
        // salary_year string and appends month_salary.
        if (payMonths != null) monthStr = payMonths.vcMonth.replace("M", "-");

        setTitleText(monthStr.replace("-", getString(R.string.salary_year)) + getString(R.string.month_salary));

        Intent intent = getIntent();

        // Defaults to 5 and is capped at 5 so the array can't overflow; a negative count reads
        // nothing, and a key with no extra yields null.
        int count = Math.min(intent.getIntExtra("PayDetailEntity_count", 5), 5);

        for (int i = 0; i < count; i++) {
            payDetails[i] = (PayDetailNewEntity) intent.getSerializableExtra("PayDetailEntity_" + i);
        }

        // Must run before the fragment loop so each fragment receives the final totals.
        bindPayDetails(payDetails);

        // Uses the same non-zero test as bindPayDetails, so visible tabs match pages; only tabs
        // that get a page get a click listener.
        for (int i = 0; i < payDetails.length; i++) {
            if (payDetails[i] == null || !hasNonZeroField(payDetails[i])) continue;
            pageTabs.add(i);
            pagerAdapter.addFragment(new SalaryDetailNewFragment(payDetails[i], totalPayed, shouldTotal));
            tabButtons[i].setOnClickListener(this);
        }

    }

    /**
     * Each tab's listener is set only when its slot is in pageTabs, so indexOf finds a real page
     * position for it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.radio_salary_detail_tab_first:
                contentPager.setCurrentItem(pageTabs.indexOf(0), true);
                break;
            case R.id.radio_salary_detail_tab_second:
                contentPager.setCurrentItem(pageTabs.indexOf(1), true);
                break;
            case R.id.radio_salary_detail_tab_third:
                contentPager.setCurrentItem(pageTabs.indexOf(2), true);
                break;
            case R.id.radio_salary_detail_tab_fourth:
                contentPager.setCurrentItem(pageTabs.indexOf(3), true);
                break;
            case R.id.radio_salary_detail_tab_fifth:
                contentPager.setCurrentItem(pageTabs.indexOf(4), true);
                break;
        }
    }

    /**
     * Adds each non-null detail's HNA_WA_AMT140 to totalPayed and HNA_WA_AMT139 to shouldTotal,
     * and counts the details with data. Tabs of all-zero details become INVISIBLE, which keeps
     * their space in the layout. Both sums are then written into the header through format
     * strings.
     */
    private void bindPayDetails(final PayDetailNewEntity[] detailEntity) {
        for (int i = 0; i < detailEntity.length; i++) {
            if (detailEntity[i] == null) continue;

            totalPayed += detailEntity[i].HNA_WA_AMT140;
            shouldTotal += detailEntity[i].HNA_WA_AMT139;

            //判断是否有非零字段
            if (!hasNonZeroField(detailEntity[i])) {
                tabButtons[i].setVisibility(View.INVISIBLE);
            } else {
                availablePayDetailCount++;
                tabButtons[i].setVisibility(View.VISIBLE);

            }


        }

        shouldPayText.setText(getString(R.string.salary_month_should_pay_1s, shouldTotal));

        actualPayText.setText(getString(R.string.salary_month_actual_pay_1s, totalPayed));
    }

    /**
     * getFields returns every public field, inherited ones included; a detail counts as empty only
     * if every field reads as zero.
     */
    private boolean hasNonZeroField(PayDetailNewEntity payDetail) {
        Field[] fields = PayDetailNewEntity.class.getFields();
        for (Field field : fields) {
            if (!isZero(readFloatField(field, payDetail))) return true;
        }
        return false;
    }

    private static boolean isZero(float value) {
        // Uses a tolerance to absorb float rounding: 0.0005 counts as zero, 0.01 does not.
        return Math.abs(value) < 0.001;
    }

    private static float readFloatField(Field field, PayDetailNewEntity payDetail) {
        try {
            // getFloat works for primitives that widen to float; fields such as double, boolean or
            // object types throw and are read as 0, so they never make a detail non-empty.
            return field.getFloat(payDetail);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Sends the employee id, the account and fixed module and page labels inside a CDATA block,
     * showing the loading indicator until the result arrives. When Result is "1", the returned
     * EncryptEmpid and EncryptTime build the watermark drawable.
     */
    private void loadEncryptWaterMask() {
        showLoading();

        StringBuffer sb = new StringBuffer();
        sb.append("<![CDATA[");
        sb.append("<empid>" + AppConfig.employeeId + "</empid>");
        sb.append("<querytime></querytime>");
        sb.append("<module>HR在线</module>");
        sb.append("<page>我的薪酬明细</page>");
        sb.append("<oprid>" + AppConfig.account + "</oprid>");
        sb.append("]]>");
        WebServiceClient.requestWatermark(this, "EncryptWaterMaskInfo", sb.toString(), new HRCommonResponseCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onGetResult(String result) {
                hideLoading();
                try {
                    String resultString = XmlUtils.getTagValue(result, "Result");

                    // Any exception while reading the tags is only printed, and markLayout is left
                    // unchanged.
                    if (resultString.equals("1")) {
                        String empidString = XmlUtils.getTagValue(result, "EncryptEmpid");
                        String timeString = XmlUtils.getTagValue(result, "EncryptTime");

                        markLayout.setBackground(new EncryptedWatermarkDrawable(empidString, timeString));
                        markLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String msg) {

            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> votes, String result) {

            }
        });
    }

    /**
     * Serves the fragments in the order they were added and keeps the radio tabs checked to match
     * the current page through pageTabs.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private ViewPager pager = null;
        private ArrayList<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentActivity activity, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            this.pager = pager;
            // Registering this adapter as the page listener is what lets onPageSelected sync the
            // tabs.
            pager.setAdapter(this);
            this.pager.setOnPageChangeListener(this);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            // Notifying after each add makes the pager pick up the new count.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Checks the tab whose slot is pageTabs.get(position) and unchecks all others, hidden ones
         * included, so exactly one tab shows as selected.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < tabButtons.length; i++) {
                if (i == pageTabs.get(position)) {
                    tabButtons[i].setChecked(true);
                } else {
                    tabButtons[i].setChecked(false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
