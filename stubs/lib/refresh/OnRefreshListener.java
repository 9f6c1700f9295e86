// Stand-in for the refresh callback of SwipeMenuListView's pull-to-refresh layout (not served by any
// registry; the decompiled callers name it refresh.OnRefreshListener): PullToRefreshLayout calls
// onRefresh when the list is pulled down far enough.
package refresh;

public interface OnRefreshListener {
    void onRefresh();
}
