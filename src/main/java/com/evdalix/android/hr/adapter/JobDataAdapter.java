/*
 * Shows one card per job title record: title, certificate number, date acquired and issuing
 * authority. Cards are inflated once and rebound through a JobDataViewHolder kept in the view's
 * tag. The list is the caller's own, held by reference, so clearItems empties it for the caller as
 * well, and since it does not notify, a refresh is left to the caller.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.TitleInfoEntity;

import java.util.List;

import com.evdalix.android.hr.adapter.AppConfigFlags;
import com.evdalix.android.hr.adapter.ResumeItemViews;

public class JobDataAdapter extends BaseAdapter {

    private Context context = null;

    private LayoutInflater inflater = null;

    private List<TitleInfoEntity> items = null;

    public JobDataAdapter(Context context, List<TitleInfoEntity> items) {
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
        TitleInfoEntity entity = items.get(position);
        JobDataViewHolder holder = null;
        int[] ids = null;
        if (convertView == null) {
            holder = new JobDataViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_job_data, null);
            holder.label = (TextView) convertView.findViewById(R.id.text_resume_jobdata_label);
            holder.title = ResumeItemViews.findValueView(convertView, R.id.layout_job_data_title);
            holder.certificateNo = ResumeItemViews.findValueView(convertView, R.id.layout_job_data_certificat_num);
            holder.acquireDate = ResumeItemViews.findValueView(convertView, R.id.layout_job_data_acquire_date);
            holder.issuingAuthority = ResumeItemViews.findValueView(convertView, R.id.layout_job_data_issuing_authority);
            convertView.setTag(holder);
        }else {
            holder = (JobDataViewHolder) convertView.getTag();
        }
        // The four row ids go to setLabels with the resume_job_data array on every bind, so
        // recycled cards get their labels again.
        ids = new int[]{
                R.id.layout_job_data_title,
                R.id.layout_job_data_certificat_num,
                R.id.layout_job_data_acquire_date,
                R.id.layout_job_data_issuing_authority};
        ResumeItemViews.setLabels(convertView, ids,context.getResources().getStringArray(R.array.resume_job_data));

        // Only with the static style flag set do titles get the alternate color and left icon.
        if (AppConfigFlags.isGbsmzqStyle) {
            holder.label.setTextColor(context.getResources()
                    .getColor(R.color.bg_gbsmzq_main_color));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }
        // Several records number their titles from 1, e.g. position 0 of 2 gets " <1>" appended; a
        // lone record shows the bare title.
        if(getCount() > 1){
            holder.label.setText(context.getString(R.string.resume_menu_job_data)
                + " <" + (position + 1) + ">");
        }else{
            holder.label.setText(context.getString(R.string.resume_menu_job_data));
        }
        // Values are written on every bind, overwriting whatever a recycled card showed before.
        holder.title.setText(entity.vcTitle);
        holder.certificateNo.setText(entity.vcCertificateNo);
        holder.acquireDate.setText(entity.vcGetTime);
        holder.issuingAuthority.setText(entity.vcSignOrgan);

        return convertView;
    }

    /**
     * Holds the card's title and the four value views found through ResumeItemViews.
     */
    public static class JobDataViewHolder {
        public TextView label;
        public TextView title;
        public TextView certificateNo;
        public TextView acquireDate;
        public TextView issuingAuthority;
    }
}
