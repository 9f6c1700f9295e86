/*
 * Shows scientific achievement records, one inflated block per record with four labelled fields:
 * type, publish date, name and number. addItems appends to and clearItems empties the adapter's
 * own list, and each calls notifyDataSetChanged so the list redraws. getView reuses views through
 * a holder kept in the view tag, sets the field labels from a string array, applies theme colour
 * and icon when AppConfig.isGbsmzqTheme is set, and then fills in the record's fields.
 */
package com.evdalix.android.hr.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.hr.salary.ScientificAchievement;

import com.evdalix.android.hr.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import util.ViewUtils;

/**
 * One labelled block per ScientificAchievement. The label gets a 1-based index only when there are two or more
 * rows.
 */
public class ScientificAchievementAdapter extends BaseAdapter {

    /**
     * The adapter's own list; addAll copies references into it, so changes the caller later makes
     * to its list do not show here.
     */
    private List<ScientificAchievement> achievements = new ArrayList<ScientificAchievement>();
    private LayoutInflater inflater;
    /**
     * context supplies colours, drawables and the label title; activity supplies the inflater and
     * the field label array.
     */
    private Context context;
    private Activity activity;

    public ScientificAchievementAdapter(Context context, Activity activity) {
        this.context = context;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * A null list is ignored with no redraw; other items go after those already shown.
     */
    public void addItems(List<ScientificAchievement> items) {
        if (items == null)
            return;
        achievements.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (achievements != null) {
            achievements.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return achievements.size();
    }

    @Override
    public Object getItem(int position) {
        return achievements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScientificAchievement item = achievements.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_scientific_achievement, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.text_resume_scientific_label);
            holder.typeView = ViewUtils.findTextView(convertView, R.id.layout_scientific_achievements_type);
            holder.publishDateView = ViewUtils.findTextView(convertView, R.id.layout_scientific_achievements_publish_date);
            holder.nameView = ViewUtils.findTextView(convertView, R.id.layout_scientific_achievements_name);
            holder.numberView = ViewUtils.findTextView(convertView, R.id.layout_scientific_achievements_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Field labels are set on every bind, for new and recycled views alike.
        ViewUtils.setLabels(convertView, new int[]{
                R.id.layout_scientific_achievements_type,
                R.id.layout_scientific_achievements_publish_date,
                R.id.layout_scientific_achievements_name,
                R.id.layout_scientific_achievements_number}, activity.getResources().getStringArray(R.array.resume_scientific_achievment));

        // Colour and icon are set only when the theme flag is on; otherwise the label keeps what
        // its layout defines.
        if (AppConfig.isGbsmzqTheme) {
            holder.labelView.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            holder.labelView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }

        // Example: with three records, the block at position 1 shows the menu title followed by "
        // <2>".
        if (getCount() > 1)
            holder.labelView.setText(context.getString(R.string.resume_menu_scientific_achievements) + " <" + (position + 1) + ">");
        else
            holder.labelView.setText(context.getString(R.string.resume_menu_scientific_achievements));

        // All four fields are set on every bind so a recycled view shows the current record, not
        // the previous one.
        holder.typeView.setText(item.getType());
        holder.publishDateView.setText(item.getPublishDate());
        holder.nameView.setText(item.getName());
        holder.numberView.setText(item.getNumber());

        return convertView;
    }

    /**
     * Filled once per inflated view and stored as its tag.
     */
    public static class ViewHolder {
        public TextView labelView;
        public TextView typeView;
        public TextView publishDateView;
        public TextView nameView;
        public TextView numberView;
    }
}
