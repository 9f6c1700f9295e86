package com.evdalix.android.hr.adapter;

import android.view.View;
import android.widget.TextView;

import util.ViewUtils;

/**
 * Label and value rows of the resume lists: util.ViewUtils, with the names these lists use.
 */
public class ResumeItemViews extends ViewUtils {

    public static TextView findValueView(View parent, int rowId) {
        return getValueView(parent, rowId);
    }

    public static void setRowLabels(View parent, int[] rowIds, String[] labels) {
        setLabels(parent, rowIds, labels);
    }
}
