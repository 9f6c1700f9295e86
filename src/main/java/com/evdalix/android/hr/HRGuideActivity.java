/*
 * Shows a swipeable guide of two full-image pages. initPages builds the adapter, which attaches
 * itself to the pager and listens for page changes, then adds one GuideContentFragment per
 * drawable. When the user reaches the second page, the adapter calls setExpVisible on that page's
 * fragment.
 */
package com.evdalix.android.hr;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.hr.fragment.GuideContentFragment;

import java.util.ArrayList;

public class HRGuideActivity extends FragmentActivity {

    private ViewPager pager;
    private GuidePagerAdapter pagerAdapter;

    private void initPages() {
        pager = (ViewPager) findViewById(R.id.pager_guide);
        // Constructing the adapter also installs it on the pager and registers it as the
        // page-change listener, so no separate setAdapter call follows.
        pagerAdapter = new GuidePagerAdapter(this, pager);

        // This order is the page order. onPageSelected treats index 1 as the last page, so adding
        // or removing drawables means changing that check too.
        int[] imageRes = new int[]{
                R.drawable.guide_first,
                R.drawable.guide_second,
        };
        GuideContentFragment contentFragment;
        for (int res : imageRes) {
            contentFragment = new GuideContentFragment(res);
            pagerAdapter.addFragment(contentFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_hr_guide);

        initPages();
    }

    /**
     * Keeps its own list of fragments, which is both the page source and the record of the
     * instances the pager actually shows.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private ViewPager pager = null;
        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public GuidePagerAdapter(FragmentActivity activity, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            this.pager = pager;
            this.pager.setAdapter(this);
            this.pager.setOnPageChangeListener(this);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
            // Without this, the pager would keep the count it read when setAdapter ran, and that
            // count was zero.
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
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the FragmentManager can return a fragment that was already attached
            // instead of the one from getItem. Storing it keeps the list pointing at the live
            // instance, so onPageSelected calls setExpVisible on the page that is visible.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 最后一页
            if (position == 1) {
                ((GuideContentFragment) getItem(position)).setExpVisible(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
