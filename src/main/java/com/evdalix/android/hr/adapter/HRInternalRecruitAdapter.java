/*
 * Shows internal job postings in a ListView-style widget. The adapter owns its list, which grows
 * through addJobs and is emptied by clearJobs. getView reuses rows through a JobViewHolder kept in
 * the view's tag and fills the job name, an address line with a resource prefix, the company and
 * the publish time from each PostInfo.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.hr.salary.PostInfo;

import com.evdalix.android.hr.R;

import java.util.ArrayList;
import java.util.List;

public class HRInternalRecruitAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Created here and never reassigned, so it is never null; addJobs adds the given entries to
     * it.
     */
    private List<PostInfo> jobs = new ArrayList();
    private Context context;

    public HRInternalRecruitAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void addJobs(List<PostInfo> jobs) {
        // A null list is ignored and nothing is redrawn.
        if (jobs == null) {
            return;
        }
        this.jobs.addAll(jobs);
        this.notifyDataSetChanged();
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged to redraw after clearing.
     */
    public void clearJobs() {
        if (this.jobs != null) {
            this.jobs.clear();
        }
    }

    @Override
    public int getCount() {
        return this.jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return this.jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostInfo postInfo = this.jobs.get(position);
        JobViewHolder jobViewHolder = null;
        // A new row is inflated and its views cached only when no recycled row is offered.
        if (convertView == null) {
            jobViewHolder = new JobViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_internal_recruit, null);
            jobViewHolder.jobNameView = (TextView) convertView.findViewById(R.id.text_recruit_job_name);
            jobViewHolder.addressView = (TextView) convertView.findViewById(R.id.text_recruit_job_address);
            jobViewHolder.companyView = (TextView) convertView.findViewById(R.id.text_recruit_job_conpany);
            jobViewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.text_recruit_job_publish_time);
            convertView.setTag(jobViewHolder);
        } else {
            jobViewHolder = (JobViewHolder) convertView.getTag();
        }

        jobViewHolder.jobNameView.setText(postInfo.getJobName());
        String addressPrefix = context.getResources().getString(R.string.internal_recruit_search_job_address);
        // Every comma in the address becomes a space, so "A,B,C" is shown as the prefix followed
        // by "A B C"; replaceAll takes "," as a regular expression, which matches only a literal
        // comma.
        jobViewHolder.addressView.setText(addressPrefix + postInfo.getAddress().replaceAll(",", " "));
        jobViewHolder.companyView.setText(postInfo.getCompany());
        jobViewHolder.publishTimeView.setText(postInfo.getPublishTime());

        return convertView;
    }

    public static class JobViewHolder {
        public TextView jobNameView;
        public TextView addressView;
        public TextView companyView;
        public TextView publishTimeView;
    }
}
