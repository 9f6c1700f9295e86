/*
 * Shows four pages (handle, processing, query, help) in a ViewPager tied to a bottom tab bar, with
 * a title-bar right button shown only on the first page. onCreate inflates the layout and then
 * runs onLoadData, which must find titleRightButton before initFragments, because the first
 * fragment is built with that button. The pager adapter reads the fragments list and writes back
 * the instances it actually attaches, so onActivityResult, which casts entries by index, reaches
 * the live pages. Activity results are routed by result code and by the page on screen.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.base.BaseActivity;
import com.evdalix.android.hr.fragment.ChiefHallQueryFragment;
import com.evdalix.android.hr.fragment.ChiefHallStatusFragment;
import com.evdalix.android.hr.fragment.HelpFragment;
import com.evdalix.android.hr.fragment.WorkTypeHandleFragment;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.widget.BottomTabView;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ChiefHallActivity extends BaseActivity {
    private Button titleRightButton;
    public  ViewPager viewPager;
    public BottomTabView bottomTabView;
    private List<BottomTabView.TabItemView> tabItems = new ArrayList<>();
    /**
     * Fixed order that onActivityResult relies on: 0 handle, 1 status, 2 query, 3 help; each index
     * must keep its type or the casts there throw ClassCastException.
     */
    private List<Fragment> fragments = new ArrayList<>();
    public FragmentPagerAdapter pagerAdapter;

    /**
     * Tab i is listed in the same order as fragment i; items are appended, so the list grows on
     * every call, and onLoadData calls this once.
     */
    private List<BottomTabView.TabItemView> createTabItems() {
        tabItems.add(new BottomTabView.TabItemView(this, getString(R.string.chief_hall_handle), R.color.home_tab_normal_color, R.color.home_tab_select_color, R.drawable.icon_chief_hall_handle_normal, R.drawable.icon_chief_hall_handle_select));
        tabItems.add(new BottomTabView.TabItemView(this, getString(R.string.chief_hall_processing), R.color.home_tab_normal_color, R.color.home_tab_select_color, R.drawable.icon_chief_hall_trace_normal, R.drawable.icon_chief_hall_trace_select));
        tabItems.add(new BottomTabView.TabItemView(this, getString(R.string.chief_hall_query), R.color.home_tab_normal_color, R.color.home_tab_select_color, R.drawable.icon_chief_hall_query_normal, R.drawable.icon_chief_hall_query_select));
        tabItems.add(new BottomTabView.TabItemView(this, getString(R.string.chief_hall_help), R.color.home_tab_normal_color, R.color.home_tab_select_color, R.drawable.icon_chief_hall_help_normal, R.drawable.icon_chief_hall_help_select));
        return tabItems;
    }

    public List<Fragment> initFragments() {
        fragments.add(new WorkTypeHandleFragment(titleRightButton));
        fragments.add(new ChiefHallStatusFragment());
        fragments.add(new ChiefHallQueryFragment());
        fragments.add(new HelpFragment());
        return fragments;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HrUtils.ignore("onActivityResult-->1");
        ChiefHallStatusFragment statusFragment = (ChiefHallStatusFragment) fragments.get(1);
        WorkTypeHandleFragment workhandleFragment = (WorkTypeHandleFragment) fragments.get(0);
        ChiefHallQueryFragment queryFragment = (ChiefHallQueryFragment) fragments.get(2);
        // A processing result refreshes the status page through requestStatusList with the account
        // and 1, only when that fragment is attached, then animates to page 1 whatever the current
        // page is.
        if (resultCode == AppConfig.processingResultCode) {
            HrUtils.ignore("onActivityResult-->2");
            if (statusFragment.isAdded()) {
                statusFragment.requestStatusList(AppConfig.empAccount, 1);
            }
            viewPager.setCurrentItem(1, true);
        } else if (viewPager.getCurrentItem() == 2) {
            queryFragment.onActivityResult(requestCode, resultCode, data);
        } else if (viewPager.getCurrentItem() == 0) {
            if (resultCode == AppConfig.handleResultCode) {
                workhandleFragment.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.ui_hr_chief_hall);
        onLoadData();
    }

    @Override
    public void onLoadData() {
        setTitleText(getString(R.string.chief_hall_title));
        titleRightButton = (Button) findViewById(R.id.btn_title_right);
        titleRightButton.setText(getString(R.string.common_sure));
        titleRightButton.setVisibility(View.VISIBLE);
        initFragments();
        // Only titles[0] is read, by onPageSelected, so the title stays the same on every page.
        final String[] titles = new String[]{
                getString(R.string.chief_hall_title),
                getString(R.string.chief_hall_processing),
                getString(R.string.chief_hall_query),
                getString(R.string.chief_hall_help)};
        viewPager = (ViewPager) findViewById(R.id.viewPager_hall);
        bottomTabView = (BottomTabView) findViewById(R.id.bottomTabView_hall);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Count and items come from the same list, so the pager has four pages.
                return getFragments(ChiefHallActivity.this).size();
            }

            @Override
            public Fragment getItem(int position) {
                return (Fragment) getFragments(ChiefHallActivity.this).get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The FragmentManager may hand back a fragment it already holds instead of the one
                // from getItem, for example after recreation; storing it keeps each index pointing
                // at the attached instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }
        };
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitleText(titles[0]);
                // The right button belongs to the handle page: visible on page 0, GONE on every
                // other page.
                if (position == 0) {
                    getTitleRightButton(ChiefHallActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getTitleRightButton(ChiefHallActivity.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 4 covers the three other pages, so all four stay created once built rather
        // than being destroyed on a page change.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        bottomTabView.setTabItemViews(createTabItems());
        bottomTabView.setUpWithViewPager(viewPager);
    }

    /**
     * Raw-typed accessors let the anonymous adapter and listener reach private fields; callers
     * cast the elements themselves.
     */
    public static List getFragments(ChiefHallActivity activity) {
        return activity.fragments;
    }

    public static Button getTitleRightButton(ChiefHallActivity activity) {
        return activity.titleRightButton;
    }
}
