/*
 * A two-tab screen that pairs a web banner page with an internal recruitment list under a custom
 * title bar. initViews finds the views, builds the pager adapter from reused or new fragments, and
 * then puts a custom view on each tab. That order matters because the tabs are created from the
 * adapter. The current page drives several behaviours: the search button shows only off the first
 * page, activity results reach the recruitment fragment only while it is shown, and back on the
 * first page goes to the banner page's go_back() script instead of closing the screen.
 */
package com.evdalix.android.hr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdalix.android.hr.fragment.HRBannerFragment;
import com.evdalix.android.hr.fragment.HRInternalRecruitFragment;
import com.google.android.material.tabs.TabLayout;

import app.ui.adapter.FragmentTabAdapter;

import config.AppConfig;

public class HRHnaBoLeActivity extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles;
    private TextView titleText;
    private ImageView backButton;
    private ImageView searchButton;

    private Handler handler = new Handler();
    /**
     * Fragment references shared with the touch, back and result handlers below. setupPages sets
     * them, and later code assumes they are non-null.
     */
    private HRBannerFragment itpFragment;
    private HRInternalRecruitFragment recruitFragment;

    private TextView selectedTitleView;

    private void setupPages() {
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());

        // New instances are made first, then replaced by any fragment of the same class already in
        // the FragmentManager, as after a recreation. This way the adapter and the handlers below
        // act on the fragments actually shown.
        itpFragment = new HRBannerFragment();
        recruitFragment = new HRInternalRecruitFragment();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof HRBannerFragment) {
                itpFragment = (HRBannerFragment) f;
            } else if (f instanceof HRInternalRecruitFragment) {
                recruitFragment = (HRInternalRecruitFragment) f;
            }
        }

        tabAdapter.addFragment(itpFragment);
        tabAdapter.addFragment(recruitFragment);

        viewPager.setAdapter(tabAdapter);
    }

    private void setupTabs() {
        // Tabs are created from the adapter's pages, so titles must have the same length as the
        // pages added in setupPages, or getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);

        View view = null;
        TextView titleView = null;
        for (int i = 0; i < titles.length; i++) {
            view = View.inflate(HRHnaBoLeActivity.this, R.layout.view_hna_bole_tab, null);
            titleView = (TextView) view.findViewById(R.id.text_tab_title);
            // The first tab's title starts selected and is remembered so onPageSelected can clear
            // it.
            if (i == 0) {
                selectedTitleView = titleView;
                selectedTitleView.setSelected(true);
            }
            titleView.setText(titles[i]);
            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    public void initViews() {
        setTitle(getString(R.string.hna_bole_title));

        titles = new String[]{
                getString(R.string.hna_bole_itp),
                getString(R.string.hna_bole_recruit)
        };

        titleText = (TextView) findViewById(R.id.text_bole_title);
        backButton = (ImageView) findViewById(R.id.image_title_back);
        backButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.image_title_search);
        searchButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager_hna_bole);
        // A limit of 2 keeps both pages alive, so the banner webView stays loaded while the
        // recruitment tab is shown.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout_hna_bole);

        titleText.setText(getString(R.string.hna_bole_title));

        setupPages();
        setupTabs();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The search button appears only on the recruitment tab. Leaving page 0 also
                // deselects the title saved in setupTabs.
                if(position == 0)
                {
                    searchButton.setVisibility(View.GONE);
                }
                else
                {
                    selectedTitleView.setSelected(false);
                    searchButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The raw Y of each touch-down, in screen pixels, is handed to the banner fragment
            // through its bannerHeight field.
            itpFragment.bannerHeight = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_hr_hna_bole);

        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int index = viewPager.getCurrentItem();
        // Results reach the recruitment fragment only while it is the current page; for example, a
        // search started from its tab returns while the index is 1.
        if (index == 1) {
            recruitFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        int index = viewPager.getCurrentItem();
        // On the banner page, back is posted through handler to the page script, and the activity
        // stays open. On the other page, back closes the screen normally.
        if (index == 0) {
        handler.post(new Runnable(){
            @Override
            public void run() {
                getItpFragment(HRHnaBoLeActivity.this).webView.loadUrl("javascript:go_back()");
            }
        });
        }
        else{
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
             case R.id.image_title_back:
             finish();
             break;

             case R.id.image_title_search: {
                 Intent intent = new Intent(this, HRInternalRecruitSearchActivity.class);
                 // Started for a result, so the search outcome comes back through onActivityResult
                 // to the recruitment fragment.
                 startActivityForResult(intent, AppConfig.searchRequestCode);
             }
             break;
        }
    }

    /**
     * These static accessors hand out this activity's fields for a given instance.
     */
    public static TextView getSelectedTitleView(HRHnaBoLeActivity c) { return c.selectedTitleView; }

    public static ImageView getSearchButton(HRHnaBoLeActivity c) { return c.searchButton; }

    public static HRBannerFragment getItpFragment(HRHnaBoLeActivity c) { return c.itpFragment; }
}
