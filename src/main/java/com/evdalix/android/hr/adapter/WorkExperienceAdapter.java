/*
 * Shows the employee's post records as resume cards, one item layout per record. getView inflates
 * the layout only when there is no recycled view, caches its eight text views in a holder stored
 * as the view's tag, then refreshes the labels and values from the record at that position. The
 * list is kept by reference, so clear() empties the caller's list too.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpPostRecordEntity;

import java.util.List;
import config.AppConfig;
import util.ViewUtils;

public class WorkExperienceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Must be non-null whenever the list view asks for rows, since getCount and getView read it
	 * without a check.
	 */
	private List<EmpPostRecordEntity> entities;
	private Context context;

	public WorkExperienceAdapter(Context context, List<EmpPostRecordEntity> entities) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.entities = entities;
	}

	/**
	 * Leaves a null list alone and does not notify observers, so the caller must call
	 * notifyDataSetChanged afterwards for the list to redraw.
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
		EmpPostRecordEntity entity = this.entities.get(position);
		WorkExperienceViewHolder holder = null;
		// Only a null view is inflated; a recycled view brings back its holder through getTag.
		if (view == null) {
			holder = new WorkExperienceViewHolder();
			view = inflater.inflate(R.layout.item_hr_resume_work_exp, null);
			holder.label = (TextView) view.findViewById(R.id.text_resume_workexp_label);
			holder.period = ViewUtils.getValueTextView(view, R.id.layout_during_work_time);
			holder.post = ViewUtils.getValueTextView(view, R.id.layout_work_exp_post);
			holder.company = ViewUtils.getValueTextView(view, R.id.layout_work_exp_company);
			holder.mainPart = ViewUtils.getValueTextView(view, R.id.layout_work_exp_main_part);
			holder.incumbency = ViewUtils.getValueTextView(view, R.id.layout_work_exp_incumbency);
			holder.documentsNum = ViewUtils.getValueTextView(view, R.id.layout_work_exp_documents_num);
			holder.managementLevel = ViewUtils.getValueTextView(view, R.id.layout_work_exp_management_level);
			view.setTag(holder);
		} else {
			holder = (WorkExperienceViewHolder) view.getTag();
		}

		// Labels are set again on every call, recycled views included, from the string array
		// passed along with the seven row ids in the order listed here.
		ViewUtils.setLabelTexts(view, new int[] { R.id.layout_during_work_time, R.id.layout_work_exp_post,
				R.id.layout_work_exp_company, R.id.layout_work_exp_main_part, R.id.layout_work_exp_incumbency,
				R.id.layout_work_exp_documents_num, R.id.layout_work_exp_management_level }, context.getResources()
				.getStringArray(R.array.resume_work_exp));

		// When the flag is set, the heading gets the main colour and a label icon on its left.
		if (AppConfig.highlightLabels) {
			holder.label.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
			holder.label.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
		}
		// With two or more records each heading gets its 1-based number, e.g. position 2 shows "
		// <3>"; a single record shows the bare heading.
		if (getCount() > 1) {
			holder.label.setText(context.getString(R.string.resume_menu_work_exp) + " <" + (position + 1) + ">");
		} else {
			holder.label.setText(context.getString(R.string.resume_menu_work_exp));
		}
		holder.period.setText(entity.vcPeriod);
		holder.post.setText(entity.vcPositonName);
		holder.company.setText(entity.vcCompanyName);
		holder.mainPart.setText(entity.vcIfSideLine);
		holder.incumbency.setText(entity.vcState);
		holder.documentsNum.setText(entity.vcOANO);
		holder.managementLevel.setText(entity.vcManageLevel);
		return view;
	}

	public static class WorkExperienceViewHolder {
		public TextView label;
		public TextView period;
		public TextView post;
		public TextView company;
		public TextView mainPart;
		public TextView incumbency;
		public TextView documentsNum;
		public TextView managementLevel;
	}
}
