/*
 * Binds a list of EmpForeignLevelEntity records to resume rows, one item_hr_resume_language view
 * per entry, showing language, certificate, score and date under a section label. getView creates
 * a ForeignLanguageHolder only when a view is first inflated and stores it as the view's tag, so a
 * recycled view skips the lookups and only gets new text. The list is held by reference, so
 * clearItems also empties the caller's own list.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpForeignLevelEntity;

import java.util.List;

public class ForeignLanguageAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and reused for every new row.
     */
    private LayoutInflater inflater;
    private List<EmpForeignLevelEntity> items;
    private Context context;

    public ForeignLanguageAdapter(Context context, List<EmpForeignLevelEntity> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * The null check guards a constructor given no list. Clearing does not call
     * notifyDataSetChanged, so the caller must do that to refresh the view.
     */
    public void clearItems() {
        if (items != null) {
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

        EmpForeignLevelEntity entity = items.get(position);

        View v;
        ForeignLanguageAdapter.ForeignLanguageHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // five text views are looked up once here.
        if (convertView == null) {
            holder = new ForeignLanguageAdapter.ForeignLanguageHolder();
            v = inflater.inflate(R.layout.item_hr_resume_language, null);
            holder.label = (TextView) v.findViewById(R.id.text_resume_language_label);
            holder.languageText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_language);
            holder.certificateText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_certificate_type);
            holder.scoreText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_fraction);
            holder.dateText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_acquisition_date);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ForeignLanguageAdapter.ForeignLanguageHolder) v.getTag();
        }

        // Runs on every bind, for new and recycled rows alike, passing the four value-row ids
        // together with the resume_language string array.
        ResumeItemUtils.ResumeItemViews.setLabels(v, new int[]{R.id.layout_language, R.id.layout_certificate_type, R.id.layout_fraction, R.id.layout_acquisition_date}, context.getResources().getStringArray(R.array.resume_language));

        // UI Setting
        if (AppConfigFlags.useGbsmzqStyle) {
            holder.label.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }
        // add Item Order
        if (getCount() > 1) {
            holder.label.setText(context.getString(R.string.resume_menu_language_level) + " <" + (position + 1) + ">");
        } else {
            holder.label.setText(context.getString(R.string.resume_menu_language_level));
        }


        // All four values are set on every call, because a recycled holder still shows the
        // previous entry's text.
        holder.languageText.setText(entity.vcphylum);
        holder.certificateText.setText(entity.vcCertificate);
        holder.scoreText.setText(entity.dForeScore);
        holder.dateText.setText(entity.vcAwardDate);
        return v;
    }

    public static class ForeignLanguageHolder {
        public TextView label;
        public TextView languageText;
        public TextView certificateText;
        public TextView scoreText;
        public TextView dateText;
    }
}
