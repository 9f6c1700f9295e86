// Stand-in for the CustomRefreshView library (com.example.refreshview, not served by any registry):
// a RecyclerView inside a pull-to-refresh layout (the swipe layout, here the PullToRefreshLayout of
// the SwipeMenuListView stand-in), with load-more when the list is scrolled to its end and an
// empty-text view. Pulling calls OnLoadListener.onRefresh, reaching the end calls onLoadMore while
// load-more is on; complete/finishLoad (and l) end either. BaseFooterView subclasses are given it.
// The decompiled callers also use the obfuscated names l (complete), e_2 (OnLoadListener) and g
// (onLoadMore).
package com.example.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.refresh.PullToRefreshLayout;

public class CustomRefreshView extends FrameLayout {

    /** Pull to refresh and load more. onLoadMore hands over to g unless overridden. */
    public interface OnLoadListener {
        void onRefresh();

        default void onLoadMore() {
            g();
        }

        /** onLoadMore under its obfuscated name. */
        default void g() {
        }
    }

    /** OnLoadListener under its obfuscated name. */
    public interface e_2 extends OnLoadListener {
    }

    private final PullToRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private OnLoadListener listener;
    private boolean loadMoreEnable = true;
    private boolean loadingMore;

    public CustomRefreshView(Context context) {
        this(context, null);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new PullToRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(new refresh.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && loadMoreEnable && !loadingMore && listener != null && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PullToRefreshLayout getSwipeRefreshLayout() {
        return swipeLayout;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    /** The text shown instead of the list while the list is empty. */
    public void setEmptyView(String text) {
        emptyView.setText(text);
        updateEmptyView();
    }

    /** Ends a refresh or a load-more. */
    public void complete() {
        swipeLayout.setRefreshing(false);
        loadingMore = false;
        updateEmptyView();
    }

    public void finishLoad() {
        complete();
    }

    public void l() {
        complete();
    }

    /** A load-more failed: a later scroll to the end tries again. */
    public void loadMoreFailed() {
        loadingMore = false;
    }

    /** There is nothing more to load: load-more is switched off. */
    public void onNoMore() {
        loadingMore = false;
        loadMoreEnable = false;
    }

    private void updateEmptyView() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty && emptyView.getText().length() > 0 ? VISIBLE : GONE);
    }
}
