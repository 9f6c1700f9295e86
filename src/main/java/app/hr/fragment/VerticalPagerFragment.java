/*
 * List-style fragment built on BaseListFragment, which receives a VerticalViewPager through the
 * constructor. A retry only shows the no-data state, and the view and resume callbacks pass
 * straight to the base class.
 */
package app.hr.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdalix.android.hr.adapter.ScientificAchievementAdapter;
import com.evdalix.android.hr.base.BaseListFragment;
import com.evdalix.android.hr.widget.VerticalViewPager;

public class VerticalPagerFragment extends BaseListFragment {
    private ScientificAchievementAdapter pagerAdapter;

    public VerticalPagerFragment() {}

    @Override
    public void onRetry() {
        // A retry loads nothing and always switches to the no-data state.
        showNoData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public VerticalPagerFragment(VerticalViewPager verticalPager) {
        // Passes the pager to BaseListFragment.
        super(verticalPager);
    }
}
