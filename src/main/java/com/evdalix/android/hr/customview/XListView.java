/*
 * Adds a pull-down header and a load-more footer to a ListView. The header sits inside a wrapper
 * row, and its height follows the finger in onTouchEvent, which tracks the last raw Y in lastY.
 * The refreshing and loadingMore flags block further listener calls until stopRefresh or
 * stopLoadMore clears them. The footer joins the list in setAdapter, and setReslutSize decides
 * whether it shows.
 */
package com.evdalix.android.hr.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdalix.android.hr.R;

/**
 * 下拉刷新、上拉加载的ListView: pulled down at its top past the header's height it refreshes
 * (XListViewListener.onRefresh) until stopRefresh; pulled up at its end, or its footer tapped, while
 * the last page brought results (setReslutSize) it loads more (onLoadMore) until stopLoadMore. The
 * header shows the last refresh time given by setRefreshTime.
 */
public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LinearLayout header;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footer;
    private XListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int resultSize;
    private float lastY = -1;
    private final int readyHeight;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 60dp in pixels. At density 2 it is 120 px: the header must reach this height to
        // refresh, and the footer gets a quarter of it (30 px) as padding.
        readyHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTime = new TextView(context);
        header.addView(headerHint);
        header.addView(headerTime);
        // a list row of height 0 is measured as wrap-content: the header's height is set in a wrapper
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = readyHeight / 4;
        footer.setPadding(padding, padding, padding, padding);
        footer.setText(R.string.xlistview_footer_hint_normal);
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.addView(header);
        // The wrapper is added as a header row that cannot be selected, and it stays at position
        // 0. That is what getFirstVisiblePosition() == 0 in onTouchEvent tests for.
        addHeaderView(wrapper, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only while no footer is present, so calling setAdapter again does
        // not add it twice.
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
        if (!enable) {
            // This collapses any header already pulled open. The refreshing flag is left as it is.
            setHeaderHeight(0);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getResources().getString(R.string.xlistview_header_last_time) + time);
    }

    /**
     * The number of rows the last load brought: more can be loaded while it is not 0.
     */
    public void setReslutSize(int size) {
        this.resultSize = size;
        // A size of 0 hides the footer so it cannot be tapped, and startLoadMore refuses the load
        // too.
        footer.setVisibility(size > 0 ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText(R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
        // Clamped at 0, so an upward drag larger than the header's height collapses it instead of
        // going negative.
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
    }

    private void startLoadMore() {
        // Only one load runs at a time, none while refreshing, none after an empty page and none
        // without a listener.
        if (loadingMore || refreshing || resultSize <= 0 || listener == null) {
            return;
        }
        loadingMore = true;
        footer.setText(R.string.xlistview_header_hint_loading);
        listener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 means no touch-down was recorded for this gesture, so its first move gets dy
                // 0 rather than a jump.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A header that is already open can also be pushed back up by a negative dy.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (header.getHeight() > 0 || dy > 0)) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // The header grows by half of the finger travel, so twice its height is about
                    // the distance pulled. With slop 16, header 0 and dy 20, 0 ≤ 16 and 20 > 16,
                    // so the cancel is sent once, on the crossing.
                    if (header.getHeight() * 2 <= slop && header.getHeight() * 2 + dy > slop) {
                        // a pull past the touch slop: the row it went down on is neither clicked nor long-pressed
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Half of the finger travel, so dy 40 adds 20 px.
                    setHeaderHeight(header.getHeight() + (int) (dy / 2));
                    headerHint.setText(header.getHeight() >= readyHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Pins the list at its top so the growing header stays in view; returning true
                    // then keeps the list itself from scrolling.
                    setSelection(0);
                    return true;
                } else if (dy < 0 && getLastVisiblePosition() == getCount() - 1 && !canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && header.getHeight() > 0) {
                    // Released at or past readyHeight, the header is held at readyHeight until
                    // stopRefresh. Released lower, it snaps shut.
                    if (header.getHeight() >= readyHeight && listener != null) {
                        refreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        setHeaderHeight(readyHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        // Every event except a consumed pull move still reaches ListView, so normal scrolling and
        // clicks keep working.
        return super.onTouchEvent(ev);
    }
}
