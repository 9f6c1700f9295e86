package com.evdalix.android.hr.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择: a date dialog that starts at today and hands the picked day on as "yyyy-MM-dd".
 */
public class DatePickerHelper {
    private final Activity activity;

    public DatePickerHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog. mode 1 picks a day, the only mode the pages use.
     */
    public void showDatePicker(final DatePickerCallback callback, int mode) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                callback.onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface DatePickerCallback {
        void onDateSelected(String date);
    }
}
