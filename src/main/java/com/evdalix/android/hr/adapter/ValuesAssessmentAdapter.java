/*
 * Displays ValuesAssessmentItemEntity records as resume rows, each with a period and a result
 * value under a numbered section label. The caller's list is kept by reference, so clearItems
 * empties that list too. getView inflates item_hr_resume_values only for new views and caches the
 * lookups in a ValuesAssessmentHolder tag.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.ValuesAssessmentItemEntity;

import java.util.List;

public class ValuesAssessmentAdapter extends BaseAdapter {
    private List<ValuesAssessmentItemEntity> items;
    private LayoutInflater inflater;
    private Context context;


    public ValuesAssessmentAdapter(Context context, List<ValuesAssessmentItemEntity> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Clears the list shared with the caller. It does not notify, so the caller must refresh the
     * view.
     */
    public void clearItems(){
        if (items != null){
            items.clear();
        }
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
        ValuesAssessmentItemEntity entity = items.get(position);

        View v;
        ValuesAssessmentHolder holder;
        // The label and the two value lookups happen only on first inflate; recycled views reuse
        // the tagged holder.
        if (convertView == null) {
            holder = new ValuesAssessmentHolder();
            v = inflater.inflate(R.layout.item_hr_resume_values, null);
            holder.label = (TextView) v.findViewById(R.id.text_resume_values_label);
            holder.periodText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_values_period);
            holder.resultText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_values_result);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ValuesAssessmentHolder) v.getTag();
        }

        // The two value-row ids are passed with the resume_values_assess string array on every
        // bind.
        ResumeItemUtils.ResumeItemViews.setLabels(v, new int[]{R.id.layout_values_period, R.id.layout_values_result}, context.getResources().getStringArray(R.array.resume_values_assess));

        // UI Setting
        if (AppConfigFlags.useGbsmzqStyle) {
            holder.label.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }
        // add Item Order
        if (getCount() > 1) {
            holder.label.setText(context.getString(R.string.resume_menu_values_assessment) + " <" + (position + 1) + ">");
        } else {
            holder.label.setText(context.getString(R.string.resume_menu_values_assessment));
        }

        // DESCR fills the period view and DESCR100 the result view. Both are rewritten on every
        // bind so recycled rows never show stale text.
        holder.periodText.setText(entity.DESCR);
        holder.resultText.setText(entity.DESCR100);

        return v;
    }

    public static class ValuesAssessmentHolder {
        public TextView label;
        public TextView periodText;
        public TextView resultText;

    }

}
