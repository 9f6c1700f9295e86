package util;

import android.view.View;
import android.widget.TextView;

import com.evdalix.android.hr.R;

/**
 * Rows of label and value (layout common_label_value_row, included under the row's own id):
 * finding a row's value view and setting the labels of several rows.
 */
public class ViewUtils {

    /**
     * The value view (text_row_value) of the row with the given id inside parent.
     */
    public static TextView getValueView(View parent, int rowId) {
        return (TextView) parent.findViewById(rowId).findViewById(R.id.text_row_value);
    }

    public static TextView findValueText(View parent, int rowId) {
        return getValueView(parent, rowId);
    }

    public static TextView findItemValue(View parent, int rowId) {
        return getValueView(parent, rowId);
    }

    public static TextView findTextView(View parent, int rowId) {
        return getValueView(parent, rowId);
    }

    public static TextView getValueTextView(View parent, int rowId) {
        return getValueView(parent, rowId);
    }

    /**
     * Sets the label (text_row_label) of each row: rowIds[i] gets labels[i].
     */
    public static void setLabels(View parent, int[] rowIds, String[] labels) {
        for (int i = 0; i < rowIds.length; i++) {
            ((TextView) parent.findViewById(rowIds[i]).findViewById(R.id.text_row_label)).setText(labels[i]);
        }
    }

    public static void setLabelTexts(View parent, int[] rowIds, String[] labels) {
        setLabels(parent, rowIds, labels);
    }

    public static void initItemTitles(View parent, int[] rowIds, String[] labels) {
        setLabels(parent, rowIds, labels);
    }
}
