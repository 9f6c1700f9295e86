// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview, not served by any
// registry): one button of a row's swipe menu, its background, icon and width in pixels. The
// decompiled callers also use the obfuscated names i (setBackground), j (setIcon) and q (setWidth).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void i(Drawable background) {
        setBackground(background);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void j(int icon) {
        setIcon(icon);
    }

    public int getIcon() {
        return icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void q(int width) {
        setWidth(width);
    }

    public int getWidth() {
        return width;
    }
}
