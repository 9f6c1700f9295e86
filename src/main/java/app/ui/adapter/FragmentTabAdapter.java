package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // Notifies the pager so that getCount picks up the new fragment.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. Adding to it directly skips notifyDataSetChanged.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position The specified position.
     * @return The fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // The position must lie in [0, getCount()), or the list throws.
        return fragments.get(position);
    }

    /**
     * Return the number of views available.
     *
     * @return The count.
     */
    @Override
    public int getCount() {
        return fragments.size();
    }
}
