/*
 * Shows pay months as rows of localized month names. addMonths appends PayMonthsEntity entries and
 * notifies the view. getView splits each entry's vcMonth on "M" and maps the second piece through
 * monthName to a string resource. Rows recycle through a SalaryMonthHolder kept in the view tag.
 */
package com.evdalix.android.hr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.PayMonthsEntity;

import java.util.ArrayList;
import java.util.List;

public class SalaryMonthAdapter extends BaseAdapter {

    private List<PayMonthsEntity> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Used both to build the inflater and to read the month strings in monthName.
     */
    private Activity activity;

    public SalaryMonthAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Matches only the two-digit strings "01" to "12", so "07" returns salary_july. Inputs such as
     * "7" or "13" fall through every branch and return null.
     */
    private String monthName(String month) {
        if (month.equalsIgnoreCase("01")) {
            return activity.getResources().getString(R.string.salary_january);
        } else if (month.equalsIgnoreCase("02")) {
            return activity.getResources().getString(R.string.salary_february);
        } else if (month.equalsIgnoreCase("03")) {
            return activity.getResources().getString(R.string.salary_mar);
        } else if (month.equalsIgnoreCase("04")) {
            return activity.getResources().getString(R.string.salary_apr);
        } else if (month.equalsIgnoreCase("05")) {
            return activity.getResources().getString(R.string.salary_may);
        } else if (month.equalsIgnoreCase("06")) {
            return activity.getResources().getString(R.string.salary_jun);
        } else if (month.equalsIgnoreCase("07")) {
            return activity.getResources().getString(R.string.salary_july);
        } else if (month.equalsIgnoreCase("08")) {
            return activity.getResources().getString(R.string.salary_aug);
        } else if (month.equalsIgnoreCase("09")) {
            return activity.getResources().getString(R.string.salary_sep);
        } else if (month.equalsIgnoreCase("10")) {
            return activity.getResources().getString(R.string.salary_oct);
        } else if (month.equalsIgnoreCase("11")) {
            return activity.getResources().getString(R.string.salary_nov);
        } else if (month.equalsIgnoreCase("12")) {
            return activity.getResources().getString(R.string.salary_dec);
        }
        return null;
    }

    /**
     * Appends to the existing entries. A null argument is ignored without notifying the view.
     */
    public void addMonths(List<PayMonthsEntity> months) {
        if (months == null) {
            return;
        }
        items.addAll(months);
        notifyDataSetChanged();
    }

    /**
     * items is set at declaration, so the check always passes. Clearing does not notify the view.
     */
    public void clearItems() {
        if (items != null)
            items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayMonthsEntity entity = items.get(position);
        View view;
        SalaryMonthHolder holder;
        if (convertView == null) {
            holder = new SalaryMonthHolder();
            view = inflater.inflate(R.layout.item_hr_salary_content, null);
            holder.monthText = (TextView) view.findViewById(R.id.text_salary_item_month);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SalaryMonthHolder) view.getTag();
        }

        // For example, "abcM07" splits into ["abc", "07"], so dateInfo[1] is "07". vcMonth must
        // contain an "M" followed by text; without one, the array has a single element and index 1
        // throws ArrayIndexOutOfBoundsException.
        String[] dateInfo = entity.vcMonth.split("M");

        // An unmatched month gives null, which TextView displays as empty text.
        holder.monthText.setText(monthName(dateInfo[1]));

        return view;
    }


    public static class SalaryMonthHolder {
        public TextView monthText;
    }

}
