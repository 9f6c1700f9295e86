package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.base.BaseListFragment;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Reading the roster area's screens in tests: texts of a view tree, list rows, resume pages. */
public final class RosterScreens {
    private RosterScreens() {
    }

    /** The texts of every TextView under view, in layout order, joined with "|". */
    public static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("|", out);
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Each row the list's own adapter draws (headers and footers left out), as texts(row). */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** Selects a resume page as the menu or a swipe does and waits until it shows its list or no data (list pages). */
    public static BaseListFragment page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        BaseListFragment page = (BaseListFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(position);
        Session.await(() -> page.getView() != null && (page.listView == null || page.listView.getAdapter() != null
                || page.noDataText.getVisibility() == View.VISIBLE));
        return page;
    }
}
