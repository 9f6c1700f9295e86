/*
 * Lists assessment records for a resume in a ListView-style widget, one row per
 * ExamineRecordEntity. Each row's child views are looked up once and cached in an
 * ExamineRecordViewHolder kept as the view's tag. Every getView sets the field labels and applies
 * the themed colour and icon to the section heading when the flag is on. It numbers the heading
 * when there is more than one record, then fills the period, person and result values. The
 * caller's list is used directly.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.ExamineRecordEntity;

import java.util.ArrayList;
import java.util.List;

import com.evdalix.android.hr.adapter.AppConfigFlags;
import util.ViewUtils;

public class ExamineRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's argument, so the adapter reads and clears the caller's list.
     */
    private List<ExamineRecordEntity> records = new ArrayList();
    private Context context;

    public ExamineRecordAdapter(Context context, List<ExamineRecordEntity> records) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
    }

    /**
     * Empties the list without notifying; the widget redraws only after the caller calls
     * notifyDataSetChanged.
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
        final ExamineRecordEntity record = this.records.get(position);
        ExamineRecordViewHolder examineRecordViewHolder = null;
        // Without a recycled row a new one is inflated and its views are cached once; otherwise
        // the holder from the tag is reused.
        if (convertView == null) {
            examineRecordViewHolder = new ExamineRecordViewHolder();
            convertView = this.inflater.inflate(R.layout.item_hr_resume_assessment_records, null);
            examineRecordViewHolder.assessmentLayout = convertView.findViewById(R.id.layout_assessment);
            examineRecordViewHolder.labelView = (TextView) convertView.findViewById(R.id.text_resume_assessment_label);
            examineRecordViewHolder.periodView = ViewUtils.findValueText(convertView, R.id.layout_assessment_period);
            examineRecordViewHolder.personView = ViewUtils.findValueText(convertView, R.id.layout_assessment_person);
            examineRecordViewHolder.resultsView = ViewUtils.findValueText(convertView, R.id.layout_assessment_results);
            convertView.setTag(examineRecordViewHolder);
        } else {
            examineRecordViewHolder = (ExamineRecordViewHolder) convertView.getTag();
        }

        // The three labels are matched to the ids by order, so the string array must hold the
        // period, person and results labels in that sequence.
        ViewUtils.setLabelTexts(convertView, new int[]{R.id.layout_assessment_period, R.id.layout_assessment_person, R.id.layout_assessment_results},
                this.context.getResources().getStringArray(R.array.resume_assessment_records));

        // When AppConfigFlags.gbsmzqTheme is set, the heading gets the themed colour and a
        // left-side icon; otherwise the styling from the layout file stays.
        if (AppConfigFlags.gbsmzqTheme) {
            examineRecordViewHolder.labelView.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            examineRecordViewHolder.labelView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }

        // With several records each heading carries its number: the second of three records shows
        // the heading text followed by " <2>". A single record shows the plain heading. Because
        // the expression starts with a String, ' ', '<' and '>' are appended as characters rather
        // than added as numbers.
        if (this.getCount() > 1) {
            examineRecordViewHolder.labelView.setText(context.getString(R.string.resume_menu_assessment_records) + ' ' + '<' + (position + 1) + '>');
        } else {
            examineRecordViewHolder.labelView.setText(context.getString(R.string.resume_menu_assessment_records));
        }
        examineRecordViewHolder.periodView.setText(record.vcCycle);
        examineRecordViewHolder.personView.setText(record.vcAssessment);
        examineRecordViewHolder.resultsView.setText(record.vcResult);
        return convertView;
    }

    public static class ExamineRecordViewHolder {
        public View assessmentLayout;
        public TextView labelView;
        public TextView periodView;
        public TextView personView;
        public TextView resultsView;
    }
}
