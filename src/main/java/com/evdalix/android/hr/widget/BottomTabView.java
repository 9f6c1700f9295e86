package com.evdalix.android.hr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏: one tab per page of a ViewPager, icon over title; the tab of the shown page uses its
 * selected icon and colour, and a tap on a tab shows its page.
 */
public class BottomTabView extends LinearLayout {
    private final List<TabItemView> tabItems = new ArrayList<>();
    private ViewPager viewPager;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs; the first one is selected.
     */
    public void setTabItemViews(List<TabItemView> items) {
        removeAllViews();
        tabItems.clear();
        tabItems.addAll(items);
        for (int i = 0; i < tabItems.size(); i++) {
            final int index = i;
            TabItemView item = tabItems.get(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index, false);
                    }
                    select(index);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    /**
     * Follows the pager: the tab of the page shown is selected.
     */
    public void setUpWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int index) {
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setChecked(i == index);
        }
    }

    /**
     * One tab: its title, the title colours and icons for the normal and the selected state
     * (resource ids). view is the icon, where a badge can be pinned.
     */
    public static class TabItemView extends LinearLayout {
        public final View view;
        private final TextView titleView;
        private final int colorNormal;
        private final int colorSelected;
        private final int iconNormal;
        private final int iconSelected;

        public TabItemView(Context context, String title, int colorNormal, int colorSelected,
                           int iconNormal, int iconSelected) {
            super(context);
            this.colorNormal = colorNormal;
            this.colorSelected = colorSelected;
            this.iconNormal = iconNormal;
            this.iconSelected = iconSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            view = new ImageView(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            addView(view, new LayoutParams(size, size));
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setChecked(false);
        }

        public void setChecked(boolean checked) {
            ((ImageView) view).setImageResource(checked ? iconSelected : iconNormal);
            titleView.setTextColor(getResources().getColor(checked ? colorSelected : colorNormal));
        }
    }
}
