/*
 * Feeds a ListView-style widget with award records, one row per ResumeRecord. getView inflates a
 * row only when no recycled one is offered and caches its value TextViews in an
 * AwardRecordViewHolder stored as the view's tag. On every call it sets the four field labels from
 * a string array and fills the values, numbering rows from one. The record list comes from the
 * caller and is used as given.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.hr.salary.ResumeRecord;

import com.evdalix.android.hr.R;

import java.util.ArrayList;
import java.util.List;

import util.ViewUtils;

public class AwardRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor's argument, so getCount, getItem and getView
     * all read the caller's list.
     */
    private List<ResumeRecord> records = new ArrayList();
    private Context context;

    public AwardRecordAdapter(Context context, List<ResumeRecord> records) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
    }

    /**
     * Only empties the list; nothing here notifies the adapter, so the widget shows the old rows
     * until the caller calls notifyDataSetChanged.
     */
    public void clearRecords() {
        if (this.records != null) {
            this.records.clear();
        }
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResumeRecord record = this.records.get(position);
        AwardRecordViewHolder awardRecordViewHolder = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once. Otherwise the holder cached in the tag is reused, which avoids
        // repeated findViewById calls.
        if (convertView == null) {
            awardRecordViewHolder = new AwardRecordViewHolder();

            convertView = this.inflater.inflate(R.layout.item_hr_resume_awards_record, null);
            // The index TextView sits inside the table-indicator layout, so it is found in two
            // steps: first the indicator, then the text inside it.
            awardRecordViewHolder.indexView = (TextView) convertView.findViewById(R.id.layout_table_indicator_award_record).findViewById(R.id.text_resume_common_table_index);
            awardRecordViewHolder.dateView = ViewUtils.findValueText(convertView, R.id.layout_award_date);
            awardRecordViewHolder.nameView = ViewUtils.findValueText(convertView, R.id.layout_award_name);
            awardRecordViewHolder.reasonView = ViewUtils.findValueText(convertView, R.id.layout_award_reason);
            awardRecordViewHolder.postingNumView = ViewUtils.findValueText(convertView, R.id.layout_award_posting_num);
            convertView.setTag(awardRecordViewHolder);
        } else {
            awardRecordViewHolder = (AwardRecordViewHolder) convertView.getTag();
        }

        // Labels are paired with the ids by position, so the string array must list the date,
        // name, reason and posting-number labels in that order.
        ViewUtils.setLabelTexts(convertView, new int[]{R.id.layout_award_date, R.id.layout_award_name, R.id.layout_award_reason, R.id.layout_award_posting_num},
                this.context.getResources().getStringArray(R.array.resume_awards_record));

        // The expression is evaluated left to right, so the addition happens before the string
        // conversion: position 4 gives "5", not "41".
        awardRecordViewHolder.indexView.setText(position + 1 + "");
        awardRecordViewHolder.dateView.setText(record.getDate());
        awardRecordViewHolder.nameView.setText(record.getName());
        awardRecordViewHolder.reasonView.setText(record.getReason());
        awardRecordViewHolder.postingNumView.setText(record.getFileNo());
        return convertView;
    }

    public static class AwardRecordViewHolder {
        public TextView indexView;
        public TextView dateView;
        public TextView nameView;
        public TextView reasonView;
        public TextView postingNumView;
    }
}
