package com.evdalix.android.hr.widget;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 画廊式布局: a horizontal RecyclerView layout that keeps one item in the middle. Items stand side by
 * side, each one as wide as the first; a scroll or fling ends with the item nearest the middle
 * snapped to it, and that item becomes the selected one (OnItemSelectedListener). After every layout
 * or scroll the ItemTransformer gets each shown item with its distance from the middle in item
 * widths (0 in the middle, -1 one to the left, 1 one to the right).
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean callbackInFling;
    private int selectedPosition = RecyclerView.NO_POSITION;
    /** The item to put in the middle at the next layout. */
    private int pendingPosition = RecyclerView.NO_POSITION;
    /** Width of one item with its decorations and margins. */
    private int itemWidth;
    /** Distance scrolled: item p is in the middle when offset is p * itemWidth. */
    private int offset;

    /**
     * @param orientation RecyclerView.HORIZONTAL, the only one this gallery lays out
     */
    public GalleryLayoutManager(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("GalleryLayoutManager lays out horizontally only");
        }
    }

    /**
     * Becomes the layout of the list, with the item at selectedPosition in the middle and selected.
     */
    public void attachToRecyclerView(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        this.pendingPosition = Math.max(0, selectedPosition);
        this.selectedPosition = pendingPosition;
        recyclerView.setLayoutManager(this);
        // a gallery set up again on the same list replaces the snapping of the one before
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView list, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && list.getLayoutManager() == GalleryLayoutManager.this) {
                    selectMiddleItem();
                }
            }

            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                if (callbackInFling && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                        && list.getLayoutManager() == GalleryLayoutManager.this) {
                    selectMiddleItem();
                }
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * true: the selection follows the middle item while the list is still moving; false: only once
     * it has come to rest.
     */
    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    private void selectMiddleItem() {
        View middle = snapHelper.findSnapView(this);
        if (middle == null) {
            return;
        }
        int position = getPosition(middle);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, middle, position);
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) first.getLayoutParams();
        itemWidth = Math.max(1, getDecoratedMeasuredWidth(first) + lp.leftMargin + lp.rightMargin);
        detachAndScrapView(first, recycler);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = Math.min(pendingPosition, getItemCount() - 1) * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.min(offset, maxOffset());
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(maxOffset(), offset + dx));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // into the middle, not just into sight
                return middle() - (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        return new PointF(targetPosition * itemWidth < offset ? -1 : 1, 0);
    }

    private int maxOffset() {
        return (getItemCount() - 1) * itemWidth;
    }

    private int middle() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    /** Lays out the items that are in sight (and one more on each side) around the middle. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int middle = middle();
        int first = Math.max(0, (offset - middle) / itemWidth - 1);
        int last = Math.min(getItemCount() - 1, (offset + middle) / itemWidth + 1);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int position = first; position <= last; position++) {
            View item = recycler.getViewForPosition(position);
            addView(item);
            measureChildWithMargins(item, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item.getLayoutParams();
            int width = getDecoratedMeasuredWidth(item) + lp.leftMargin + lp.rightMargin;
            int itemHeight = getDecoratedMeasuredHeight(item) + lp.topMargin + lp.bottomMargin;
            int centre = middle + position * itemWidth - offset;
            int top = getPaddingTop() + Math.max(0, (height - itemHeight) / 2);
            layoutDecoratedWithMargins(item, centre - width / 2, top, centre - width / 2 + width, top + itemHeight);
            if (itemTransformer != null) {
                itemTransformer.transformItem(this, item, (centre - middle) / (float) itemWidth);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
