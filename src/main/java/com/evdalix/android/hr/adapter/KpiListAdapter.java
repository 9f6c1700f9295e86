/*
 * Lists KPI appraisals from one of two sources, chosen by the mode passed at construction. Modes 0
 * and 1 read KPIResultEntity items, and every other mode reads KPIHistoryEntity items. addResults
 * and addHistories append data and notify the view, while getCount, getItem, clearItems and
 * getView all branch on the same mode. Only the list that matches the mode is ever counted or
 * drawn.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.KPIHistoryEntity;
import com.evdalix.android.hr.javabean.ws.KPIResultEntity;

import java.util.ArrayList;
import java.util.List;

public class KpiListAdapter extends BaseAdapter {
    private List<KPIResultEntity> results = new ArrayList<>();
    private List<KPIHistoryEntity> histories = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Fixed at construction: 0 or 1 selects the results list, and any other value selects the
     * histories list.
     */
    private int mode;
    private Context context;

    public KpiListAdapter(Context context, int mode) {
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.context = context;
    }

    /**
     * Appends rather than replaces, so repeated calls build up the list. A null argument is
     * ignored and does not notify the view.
     */
    public void addHistories(List<KPIHistoryEntity> histories) {
        if (histories == null) {
            return;
        }
        this.histories.addAll(histories);
        notifyDataSetChanged();
    }

    /**
     * Same append rule as addHistories. Results added while the mode reads histories are kept but
     * never shown.
     */
    public void addResults(List<KPIResultEntity> results) {
        if (results == null) {
            return;
        }
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * Empties only the list the current mode reads. It does not notify, so the view keeps its old
     * rows until the caller calls notifyDataSetChanged.
     */
    public void clearItems() {
        if (mode == 0 || mode == 1) {
            if (results != null)
                results.clear();
        } else {
            if (histories != null)
                histories.clear();
        }
    }

    @Override
    public int getCount() {
        if (mode == 0 || mode == 1) {
            return results.size();
        } else {
            return histories.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (mode == 0 || mode == 1) {
            return results.get(position);
        } else {
            return histories.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        KpiListHolder holder;
        if (convertView == null) {
            holder = new KpiListHolder();
            v = inflater.inflate(R.layout.item_hr_kpi_list, null);
            holder.nameText = (TextView) v.findViewById(R.id.text_kpi_name);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (KpiListHolder) v.getTag();
        }


        // The same mode test as getCount ensures that position is always within the list being
        // read.
        if (this.mode == 0 || this.mode == 1) {
            KPIResultEntity result = results.get(position);
            holder.nameText.setText(result.APPRAISAL_NAME);
        } else { // 历史考核
            // A history row joins three pieces, each closed by a full-width semicolon: the name;
            // the kpi_common_score text plus HNA_REVIEW_POINTS; and the kpi_common_pd text plus
            // RATING. With points "80", for example, the middle piece is the score label followed
            // by 80.
            String score = context.getResources().getString(R.string.kpi_common_score);
            String pd = context.getResources().getString(R.string.kpi_common_pd);
            KPIHistoryEntity history = histories.get(position);
            holder.nameText.setText(history.APPRAISAL_NAME + "；" + score + history.HNA_REVIEW_POINTS + "；" + pd + history.RATING + "；");
        }

        return v;
    }

    public static class KpiListHolder {
        public TextView nameText;
    }
}
