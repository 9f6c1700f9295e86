/*
 * Lists KPI appraisal history in a ListView-style widget, with each row a single TextView. Entries
 * are appended through addItems into a list the adapter owns, and getView writes each entry as one
 * line that joins the appraisal name, score and rating.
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

import java.util.ArrayList;
import java.util.List;

public class HRKPIPerformHistoryAdater extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never reassigned, so it is never null.
     */
    private List<KPIHistoryEntity> items = new ArrayList<>();
    private Context context;

    public HRKPIPerformHistoryAdater(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * A null list is ignored; otherwise the entries are appended after those already shown and the
     * list redraws.
     */
    public void addItems(List<KPIHistoryEntity> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KpiViewHolder kpiViewHolder = null;
        if (convertView == null) {
            kpiViewHolder = new KpiViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_kpi_list, null);
            kpiViewHolder.nameView = (TextView) convertView.findViewById(R.id.text_kpi_name);
            convertView.setTag(kpiViewHolder);
        } else {
            kpiViewHolder = (KpiViewHolder) convertView.getTag();
        }

        String resScore = context.getResources().getString(R.string.kpi_common_score);
        String resRating = context.getResources().getString(R.string.kpi_common_pd);

        KPIHistoryEntity entity = items.get(position);
        // Parts are separated and ended by the full-width semicolon "；", with the score and rating
        // labels from resources placed before their values: name "Q1", points "90" and rating "A"
        // produce "Q1；", then the score label and "90；", then the rating label and "A；".
        String itemText = entity.APPRAISAL_NAME + "；" + resScore + entity.HNA_REVIEW_POINTS + "；" + resRating + entity.RATING + "；";
        kpiViewHolder.nameView.setText(itemText);

        return convertView;
    }

    public static class KpiViewHolder {
        public TextView nameView;
    }
}
