/*
 * Exposes a list of strings through ItemSource, with a limit value fixed at construction that
 * defaults to NO_POSITION, which is -1.
 */
package app.ui.adapter;

import java.util.List;

/**
 * Simple implementation of ItemSource which is used for wrapping a list.
 */
public class ListItemSource implements ItemSource {

    public static final int NO_POSITION = -1;

    private List<String> items;
    private int position;

    public ListItemSource(List<String> items) {
        this(items, NO_POSITION);
    }

    public ListItemSource(List<String> items, int position) {
        this.items = items;
        this.position = position;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public int getLimit() {
        return position;
    }

    @Override
    public String getItem(int position) {
        // Out-of-range indexes, negatives included, return null instead of throwing; for example
        // index 3 on a 3-item list gives null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

}
