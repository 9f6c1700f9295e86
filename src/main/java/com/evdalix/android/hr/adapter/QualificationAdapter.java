/*
 * Shows one card per professional qualification: type, level, date acquired, issuing authority and
 * expiry date. Cards are inflated once and rebound through a QualificationViewHolder kept as the
 * view's tag. The list is held by reference, so clearItems empties the caller's list too and
 * leaves any refresh to the caller, as it does not notify.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.ProfessionalQualificationEntity;

import java.util.List;

import com.evdalix.android.hr.adapter.AppConfigFlags;
import com.evdalix.android.hr.adapter.ResumeItemViews;

public class QualificationAdapter extends BaseAdapter {

    private Context context = null;

    private LayoutInflater inflater = null;

    private List<ProfessionalQualificationEntity> items = null;

    public QualificationAdapter(Context context, List<ProfessionalQualificationEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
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
        ProfessionalQualificationEntity entity = items.get(position);
        QualificationViewHolder holder = null;
        int[] ids = null;
        if (convertView == null) {
            holder = new QualificationViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_job_qualification, null);
            holder.label = (TextView) convertView.findViewById(R.id.text_resume_job_qualification_label);
            holder.qualificationType = ResumeItemViews.findValueView(convertView, R.id.layout_job_qualify_type);
            holder.level = ResumeItemViews.findValueView(convertView, R.id.layout_job_qualify_level);
            holder.acquireDate = ResumeItemViews.findValueView(convertView, R.id.layout_job_qualify_acquire_date);
            holder.issuingAuthority = ResumeItemViews.findValueView(convertView, R.id.layout_job_qualify_issuing_authority);
            holder.expireDate = ResumeItemViews.findValueView(convertView, R.id.layout_job_qualify_expire_date);
            convertView.setTag(holder);
        }else {
            holder = (QualificationViewHolder) convertView.getTag();
        }
        // The five row ids go to setLabels with the resume_job_qualification array on every bind,
        // so recycled cards get their labels again.
        ids = new int[]{
                R.id.layout_job_qualify_type,
                R.id.layout_job_qualify_level,
                R.id.layout_job_qualify_acquire_date,
                R.id.layout_job_qualify_issuing_authority,
                R.id.layout_job_qualify_expire_date};
        ResumeItemViews.setLabels(convertView, ids,context.getResources().getStringArray(R.array.resume_job_qualification));

        // Only with the static style flag set do titles get the alternate color and left icon.
        if (AppConfigFlags.isGbsmzqStyle) {
            holder.label.setTextColor(context.getResources()
                    .getColor(R.color.bg_gbsmzq_main_color));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }
        // Several records number their titles from 1, e.g. position 1 of 3 gets " <2>" appended; a
        // single record shows the bare title.
        if(getCount() > 1){
            holder.label.setText(context.getString(R.string.resume_menu_job_qualification)
                + " <" + (position + 1) + ">");
        }else{
            holder.label.setText(context.getString(R.string.resume_menu_job_qualification));
        }
        // All five values are written on every bind, replacing what a recycled card showed before.
        holder.qualificationType.setText(entity.vcProfessionalQualification);
        holder.level.setText(entity.vcCertificationLevel);
        holder.acquireDate.setText(entity.vcGetTime);
        holder.issuingAuthority.setText(entity.vcSignOrgan);
        holder.expireDate.setText(entity.vcExpireTime);

        return convertView;
    }

    /**
     * Holds the card's title and the five value views found through ResumeItemViews.
     */
    public static class QualificationViewHolder {
        public TextView label;
        public TextView qualificationType;
        public TextView level;
        public TextView acquireDate;
        public TextView issuingAuthority;
        public TextView expireDate;
    }
}
