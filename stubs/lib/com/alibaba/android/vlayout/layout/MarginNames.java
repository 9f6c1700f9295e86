// Part of the stand-ins for vlayout's obfuscated layout helpers (decompiled references; vlayout
// itself is served): the obfuscated names of the inherited BaseLayoutHelper/MarginLayoutHelper
// setters that the decompiled callers use, mapped onto the served setters: t0 setBgColor, Y/b0
// padding top/bottom, Z/a0 padding left/right, T margin top.
package com.alibaba.android.vlayout.layout;

public interface MarginNames {

    default void t0(int color) {
        ((BaseLayoutHelper) this).setBgColor(color);
    }

    default void Y(int padding) {
        ((MarginLayoutHelper) this).setPaddingTop(padding);
    }

    default void b0(int padding) {
        ((MarginLayoutHelper) this).setPaddingBottom(padding);
    }

    default void Z(int padding) {
        ((MarginLayoutHelper) this).setPaddingLeft(padding);
    }

    default void a0(int padding) {
        ((MarginLayoutHelper) this).setPaddingRight(padding);
    }

    default void T(int margin) {
        ((MarginLayoutHelper) this).setMarginTop(margin);
    }
}
