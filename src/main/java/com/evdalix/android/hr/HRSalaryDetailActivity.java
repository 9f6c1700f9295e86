/*
 * Shows one month's pay breakdown across up to five tabs, each backed by a PayDetailEntity passed
 * in the Intent, with a watermark from a web service drawn behind it. onLoadData reads the
 * entities, sums should-pay and actual-pay across them, hides each tab whose entity has every
 * public field near zero, and adds one SalaryDetailFragment page per remaining tab. Because
 * missing and hidden slots get no page, a tab slot and a pager page index can differ. tabHasPage
 * and pageOf translate between them for both tab clicks and page swipes.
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

import app.hr.fragment.SalaryDetailFragment;
import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.javabean.ws.PayDetailEntity;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;
import com.evdalix.android.hr.javabean.ws.VoteResultEntity;
import com.evdalix.android.hr.javabean.ws.request.HRCommonResponseCallback;

import config.AppConfig;

import watermark.EncryptedWatermarkDrawable;

import util.WebServiceClient;
import util.XmlUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 月度工资详单
 *
 */
public class HRSalaryDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TextView headerText;
    private RelativeLayout watermarkLayout;

    private PayMonthsEntity payMonth;
    /** 当前月 */
    private String monthString;
    private TextView shouldPayText;
    private TextView actualPayText;

    private RadioButton tabFirst;
    private RadioButton tabSecond;
    private RadioButton tabThird;
    private RadioButton tabFourth;
    private RadioButton tabFifth;

    /**
     * Parallel arrays indexed by tab slot, so tabButtons[i] is the tab for payDetails[i]. Slots
     * the Intent does not fill stay null.
     */
    private RadioButton[] tabButtons = new RadioButton[5];
    private PayDetailEntity[] payDetails = new PayDetailEntity[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_salary_month_detail);
        // May be null, and then the month title is not set.
        payMonth = (PayMonthsEntity) getIntent().getSerializableExtra("payMonthsEntity");
        onLoadData();
    }

    /**
     * Asks the watermark service for an encrypted employee id and time. When Result is "1", those
     * two values build an EncryptedWatermarkDrawable for the background of watermarkLayout, which
     * is then shown. Any other result leaves the layout as inflated.
     */
    private void loadWaterMask() {
        showLoading();
        String parameter = "<![CDATA[<empid>" + AppConfig.employeeId + "</empid>" +
                "<querytime></querytime>" +
                "<module>HR在线</module><page>我的薪酬明细</page><oprid>" + AppConfig.oprId + "</oprid>]]>";

        WebServiceClient.requestWatermark(this, "EncryptWaterMaskInfo", parameter, new HRCommonResponseCallback() {
            @Override
            public void onGetResult(String response) {
                hideLoading();
                try {
                    String success = XmlUtils.getTagValue(response, "Result");
                    if (success.equals("1")) {
                        String empID = XmlUtils.getTagValue(response, "EncryptEmpid");
                        String time = XmlUtils.getTagValue(response, "EncryptTime");
                        watermarkLayout.setBackground(new EncryptedWatermarkDrawable(empID, time));
                        watermarkLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGetWithVoteResult(List<VoteResultEntity> list, String response) {
            }

            @Override
            public void onProgress(int progress, String message) {
            }
        });
    }

    /**
     * Field.getFloat widens int and long fields. Non-numeric fields such as Strings throw, and
     * that yields 0, so they always count as zero.
     */
    private static float getFieldValue(Field field, PayDetailEntity detailEntity) {
        float value;
        try {
            value = field.getFloat(detailEntity);
        } catch (Exception e) {
            value = 0.0f;
        }
        return value;
    }

    /**
     * Anything within 0.001 of zero counts as zero. For example, 0.0005 is treated like 0, -50 is
     * not.
     */
    private static boolean isZero(float value) {
        return Math.abs(value) < 0.001;
    }

    /**
     * Scans every public field, inherited ones included, and stops at the first non-zero value. An
     * entity that is all zeros except one field worth 3000 returns true.
     */
    private boolean hasNonZeroField(PayDetailEntity payDetails) {
        float value;
        Field[] fields = PayDetailEntity.class.getFields();
        for (Field field : fields) {
            value = getFieldValue(field, payDetails);
            if (!isZero(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums HNA_WA_AMT139 into should-pay and HNA_WA_AMT140 into actual-pay over the non-null
     * slots. For example, slots 0 and 2 with AMT139 values 5000 and 800 give a should-pay of 5800.
     */
    private void bindPayDetails(PayDetailEntity[] payDetails) {
        float shouldPay = 0.0f, actualPay = 0.0f;
        for (int i = 0; i < payDetails.length; i++) {
            if (payDetails[i] != null) {
                actualPay += (payDetails[i].HNA_WA_AMT140);
                shouldPay += (payDetails[i].HNA_WA_AMT139);
                // Visibility is set only for non-null slots, and null slots keep whatever the
                // layout gave them. tabHasPage relies on this visibility, so bindPayDetails must
                // run before the pages are built.
                if (!hasNonZeroField(payDetails[i])) {
                    tabButtons[i].setVisibility(View.INVISIBLE);
                } else {
                    tabButtons[i].setVisibility(View.VISIBLE);
                }
            }
        }
        shouldPayText.setText(getString(R.string.salary_month_should_pay_1s, shouldPay));
        actualPayText.setText(getString(R.string.salary_month_actual_pay_1s, actualPay));
    }

    @Override
    public void onLoadData() {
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
        watermarkLayout = (RelativeLayout) findViewById(R.id.layout_salary_detail_mark);
        loadWaterMask();
        viewPager = (ViewPager) findViewById(R.id.pager_salary_detail_content);
        pagerAdapter = new TabPagerAdapter(this, viewPager);
        if (payMonth != null) {
            // The "M" in vcMonth becomes "-". The title then swaps that "-" for the localized year
            // word and appends the month-salary word.
            monthString = payMonth.vcMonth.replace("M", "-");
            setTitleText(monthString.replace("-", getString(R.string.salary_year))+getString(R.string.month_salary));
        }
        Intent intent = getIntent();
        String keyPrefix = "PayDetailEntity_";
        String key;
        // The count extra defaults to 5 and is capped at 5 to fit the arrays. A negative count
        // reads nothing, and slots at or beyond the count stay null.
        int count = Math.min(intent.getIntExtra(keyPrefix + "count", 5), 5);
        for (int i = 0; i < count; i++) {
            key = keyPrefix + i;
            payDetails[i] = (PayDetailEntity) intent.getSerializableExtra(key);
        }
        bindPayDetails(payDetails);
        Fragment fragment;
        // Pages and tab listeners are added for the visible slots in array order.
        for (int j = 0; j < payDetails.length; j++) {
            if (!tabHasPage(j)) {
                continue;
            }
            // One fragment per slot with a page, so page order follows slot order with gaps
            // removed.
            fragment = new SalaryDetailFragment(payDetails[j]);
            pagerAdapter.addFragment(fragment);
            // Only tabs that have a page get a click listener, so a hidden or empty tab never
            // reaches onClick.
            tabButtons[j].setOnClickListener(this);
        }
    }

    /**
     * A slot has a page only when its entity exists and bindPayDetails left its tab visible.
     */
    private boolean tabHasPage(int tab) {
        return payDetails[tab] != null && tabButtons[tab].getVisibility() == View.VISIBLE;
    }

    /**
     * Counts the earlier slots that have pages. With pages in slots 0 and 2 and slot 1 hidden, tab
     * 2 maps to page 1.
     */
    private int pageOf(int tab) {
        int page = 0;
        for (int i = 0; i < tab; i++) {
            if (tabHasPage(i)) {
                page++;
            }
        }
        return page;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each tab jumps to the page built for its slot.
            case R.id.radio_salary_detail_tab_first:
                viewPager.setCurrentItem(pageOf(0), true);
                break;
            case R.id.radio_salary_detail_tab_second:
                viewPager.setCurrentItem(pageOf(1), true);
                break;
            case R.id.radio_salary_detail_tab_third:
                viewPager.setCurrentItem(pageOf(2), true);
                break;
            case R.id.radio_salary_detail_tab_fourth:
                viewPager.setCurrentItem(pageOf(3), true);
                break;
            case R.id.radio_salary_detail_tab_fifth:
                viewPager.setCurrentItem(pageOf(4), true);
                break;
        }
    }

    /**
     * Page list filled once by onLoadData. Like the salary pager, the adapter registers itself on
     * the pager in its constructor.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private ViewPager pager = null;

        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public TabPagerAdapter(FragmentActivity activity, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            this.pager = pager;
            this.pager.setAdapter(this);
            this.pager.setOnPageChangeListener(this);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Checks only the tab whose page index equals the selected position and clears the
            // rest. With pages in slots 0 and 2, position 1 checks tab 2.
            for (int i = 0; i < tabButtons.length; i++) {
                if (tabHasPage(i) && pageOf(i) == position) {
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
