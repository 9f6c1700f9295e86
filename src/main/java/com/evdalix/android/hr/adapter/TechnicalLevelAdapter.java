/*
 * Shows technical level records from a caller-supplied list, one labelled block each with type,
 * effective date and level name. getView caches views in a holder kept in the view tag, sets field
 * labels from a string array, applies theme colour and icon when AppConfig.isGbsmzqTheme is set,
 * and numbers the block title only when there are two or more records. The list is the caller's
 * own, so clearItems empties it for the caller too and does not notify the list view.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpTechnicRecordEntity;

import java.util.List;

import config.AppConfig;
import util.ViewUtils;

public class TechnicalLevelAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference; it must not be null, since getCount calls size on it.
     */
    private List<EmpTechnicRecordEntity> levels;
    private Context context;

    public TechnicalLevelAdapter(Context context, List<EmpTechnicRecordEntity> lists) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        levels = lists;
    }

    /**
     * Empties the shared list; no notifyDataSetChanged is called, so the caller must redraw.
     */
    public void clearItems() {
        if (levels != null) {
            levels.clear();
        }
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EmpTechnicRecordEntity entity = levels.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_technical_level, null);
            holder.labelView = (TextView) convertView.findViewById(R.id.text_resume_technicallevel_label);
            holder.typeView = ViewUtils.findTextView(convertView, R.id.layout_technical_level_type);
            holder.effectiveDateView = ViewUtils.findTextView(convertView, R.id.layout_technical_level_effective_date);
            holder.levelView = ViewUtils.findTextView(convertView, R.id.layout_technical_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Field labels are set on every bind, whether the view is new or recycled.
        ViewUtils.setLabels(convertView, new int[]{
                R.id.layout_technical_level_type,
                R.id.layout_technical_level_effective_date,
                R.id.layout_technical_level}, context.getResources().getStringArray(R.array.resume_technical_level));

        // Colour and icon are set only when the theme flag is on; otherwise the label keeps its
        // layout's look.
        if (AppConfig.isGbsmzqTheme) {
            holder.labelView.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            holder.labelView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }

        // Example: with two records, position 0 shows the title with " <1>"; a single record shows
        // the plain title.
        if (getCount() > 1)
            holder.labelView.setText(context.getString(R.string.resume_menu_technical_level) + " <" + (position + 1) + ">");
        else
            holder.labelView.setText(context.getString(R.string.resume_menu_technical_level));

        // Each field is set on every bind so a recycled block shows this record; the effective
        // date is shown as held in the entity, with no formatting here.
        holder.typeView.setText(entity.vcTeachTypeDescr);
        holder.effectiveDateView.setText(entity.dEffdt);
        holder.levelView.setText(entity.vcName);

        return convertView;
    }

    /**
     * Filled once per inflated view and stored as its tag.
     */
    public static class ViewHolder {
        public TextView labelView;
        public TextView typeView;
        public TextView effectiveDateView;
        public TextView levelView;
    }

}
