/*
 * Holds two salary views, a chart and a classic one, in a ViewPager and switches between them from
 * the title bar's right image. onLoadData creates both fragments and hands them to
 * SalaryPagerAdapter, which attaches itself to the pager as adapter and page listener.
 * isClassicMode and the right icon are kept in step both by the button in onClick and by swipes
 * through onPageSelected. Page 0 (SalaryChartFragment) pairs with isClassicMode true and the
 * classic icon, and page 1 pairs with the chart icon. A fragment gets onInitView only when its
 * page is selected while hasLoaded is false.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.base.BaseFragment;
import com.evdalix.android.hr.fragment.SalaryChartFragment;
import com.evdalix.android.hr.fragment.SalaryClassicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的薪酬
 *
 */
public class HRSalaryActitity extends BaseActivity {

    private ViewPager contentPager;
    private SalaryPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments = new ArrayList<>();

    /** 是否经典模式 */
    private boolean isClassicMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_salary);
        try {
            onLoadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadData() throws Exception {
        setTitleText(getString(R.string.my_salary_title));
        contentPager = (ViewPager) findViewById(R.id.pager_hr_salary_content);
        // The right image starts visible with the classic icon, matching page 0 and isClassicMode
        // true.
        rightImage.setOnClickListener(this);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.icon_salary_mode_classic);
        addFragments();
        // The adapter registers itself with the pager in its constructor, and the pages are added
        // in list order, so page 0 is the chart fragment and page 1 the classic one.
        pagerAdapter = new SalaryPagerAdapter(this, contentPager);
        pagerAdapter.addPage(fragments.get(0));
        pagerAdapter.addPage(fragments.get(1));
    }

    @Override
    public void onFinishLoad() {
    }

    private void addFragments() {
        fragments.add(new SalaryChartFragment());
        fragments.add(new SalaryClassicFragment());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_title_right: //模式切换
                // The button always flips to the other page. When the page changes, onPageSelected
                // sets the same flag and icon again.
                if (isClassicMode) {
                    contentPager.setCurrentItem(1, true);
                    isClassicMode = false;
                    rightImage.setImageResource(R.drawable.icon_salary_mode_chart);
                } else {
                    isClassicMode = true;
                    contentPager.setCurrentItem(0, true);
                    rightImage.setImageResource(R.drawable.icon_salary_mode_classic);
                }
                break;
        }
    }

    /**
     * Owns its page list and attaches itself to the given pager as both adapter and page-change
     * listener, so it must be built after the pager exists.
     */
    public class SalaryPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private ViewPager pager = null;

        private ArrayList<BaseFragment> pageItems = new ArrayList<BaseFragment>();

        public SalaryPagerAdapter(FragmentActivity activity, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            this.pager = pager;
            this.pager.setAdapter(this);
            this.pager.setOnPageChangeListener(this);
        }

        public void addPage(BaseFragment fragment) {
            pageItems.add(fragment);
            // Notified after each add so the pager's page count follows pageItems.
            notifyDataSetChanged();
        }

        @Override
        public BaseFragment getItem(int pos) {
            return pageItems.get(pos);
        }

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Lazy setup: a fragment builds its view content only the first time its page is
            // selected while hasLoaded is still false.
            if (!getItem(position).hasLoaded) {
                getItem(position).onInitView();
            }
            // Keeps the outer flag in step when the user swipes instead of pressing the button.
            isClassicMode = position == 0;
            if (position == 0) {
                rightImage.setImageResource(R.drawable.icon_salary_mode_classic);
            } else {
                rightImage.setImageResource(R.drawable.icon_salary_mode_chart);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Returning POSITION_NONE makes the pager recreate its pages on each notifyDataSetChanged
         * rather than keep the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
