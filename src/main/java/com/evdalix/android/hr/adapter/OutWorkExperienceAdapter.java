/*
 * Shows a list of outside work experience entries as resume cards, one inflated item layout per
 * entry. getView inflates a layout only when there is no recycled view, caches its text views in a
 * holder stored as the view's tag, then fills the heading and the four value rows from the entry
 * at that position. The list passed to the constructor is kept by reference, so clear() and any
 * change by the caller both act on the data the adapter shows.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.OutGroupEntity;

import java.util.List;
import config.AppConfig;
import util.ViewUtils;

public class OutWorkExperienceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Backing list shared with the caller; it must be non-null whenever the list view calls
	 * getCount or getView, since neither checks it.
	 */
	private List<OutGroupEntity> entities;
	private Context context;

	public OutWorkExperienceAdapter(Context context, List<OutGroupEntity> entities) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.entities = entities;
	}

	/**
	 * Empties the shared list in place and leaves a null list alone; it does not notify observers,
	 * so the list view redraws only after the caller calls notifyDataSetChanged.
	 */
	public void clear() {
		if (entities != null) {
			entities.clear();
		}
	}

	@Override
	public int getCount() {
		return this.entities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		OutGroupEntity entity = this.entities.get(position);
		OutWorkExperienceViewHolder holder = null;
		// A null view means there is nothing to recycle, so the layout is inflated and its rows
		// cached in a new holder; otherwise the holder stored in the tag is reused.
		if (view == null) {
			holder = new OutWorkExperienceViewHolder();
			view = inflater.inflate(R.layout.item_hr_resume_work_exp_out, null);
			holder.label = (TextView) view.findViewById(R.id.text_resume_workexpout_label);
			holder.startDate = ViewUtils.getValueTextView(view, R.id.layout_work_out_start_date);
			holder.endDate = ViewUtils.getValueTextView(view, R.id.layout_work_out_end_date);
			holder.company = ViewUtils.getValueTextView(view, R.id.layout_work_out_company);
			holder.post = ViewUtils.getValueTextView(view, R.id.layout_work_out_post);
			view.setTag(holder);
		} else {
			holder = (OutWorkExperienceViewHolder) view.getTag();
		}
		ViewUtils.setLabelTexts(view, new int[] { R.id.layout_work_out_start_date, R.id.layout_work_out_end_date,
				R.id.layout_work_out_company, R.id.layout_work_out_post }, context.getResources().getStringArray(
				R.array.resume_work_exp_out));
		
		if (AppConfig.highlightLabels) {
			holder.label.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
			holder.label.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
		}

		// Entries are numbered only when there is more than one, e.g. with three entries position
		// 0 gets " <1>" after the heading, while a single entry shows the bare heading.
		if (getCount() > 1) {
			holder.label.setText(context.getString(R.string.resume_menu_work_exp_out) + " <" + (position + 1) + ">");
		} else {
			holder.label.setText(context.getString(R.string.resume_menu_work_exp_out));
		}

		holder.post.setText(entity.vcEndingTitle);
		holder.company.setText(entity.vcCompanyName);
		holder.startDate.setText(entity.vcBeginTime);
		holder.endDate.setText(entity.vcEndTime);

		return view;
	}

	public static class OutWorkExperienceViewHolder {
		public TextView label;
		public TextView startDate;
		public TextView endDate;
		public TextView company;
		public TextView post;
	}
}
