// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview, not served by any
// registry): the items of one row's swipe menu. The decompiled callers also use a (addMenuItem).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public void a(SwipeMenuItem item) {
        addMenuItem(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
