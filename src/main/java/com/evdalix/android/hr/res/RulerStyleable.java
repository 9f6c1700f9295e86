package com.evdalix.android.hr.res;

import com.evdalix.android.hr.R;

/**
 * The attributes RulerWheel reads by index (declare-styleable RulerWheel in values/kpi_attrs.xml,
 * declared in that index order).
 */
public final class RulerStyleable {
    public static final int[] RulerWheel = R.styleable.RulerWheel;

    private RulerStyleable() {
    }
}
