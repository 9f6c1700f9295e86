/*
 * Shows a person's education entries as list rows, each with a section label and seven value
 * fields taken straight from the entity's public fields. Rows are recycled through an
 * EducationViewHolder kept in the view's tag. Every bind resets padding, row labels, the optional
 * label styling and all values, because a reused row may have shown another entry. The label gains
 * a 1-based number only when the list holds more than one entry.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpEducationEntity;
import com.evdalix.android.hr.utils.HrUtils;
import com.evdalix.android.hr.adapter.AppConfigFlags;
import com.evdalix.android.hr.adapter.ResumeItemViews;

import java.util.List;

public class EducationAdapter extends BaseAdapter {
	
	private Context context;
	private List<EmpEducationEntity> items;
	private LayoutInflater inflater;

	public EducationAdapter(Context context, List<EmpEducationEntity> items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// Kept by reference, not copied, so clearItems empties the caller's own list.
		this.items = items;
	}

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

	public static class EducationViewHolder {
		/**
		 * Section heading of the row; its text is set on every bind, and its colour and icon are
		 * set only when the config flag is on.
		 */
		public TextView labelView;
		public TextView graduationDateView; //  毕业日期
		public TextView schoolsView; // 院校
		public TextView specialtyView; // 专业
		public TextView learningFormsView; // 学习形式
		public TextView educationalBackgroundView; // 学历
		public TextView educationalStartView; // 开始时间
		public TextView educationalDegreeView; // 学位
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EducationViewHolder holder;
		final EmpEducationEntity entity = items.get(position);
		
		if (convertView == null) {
			holder = new EducationViewHolder();
			convertView = inflater.inflate(R.layout.item_hr_resume_education, null);
			holder.labelView = (TextView) convertView.findViewById(R.id.text_resume_edu_label);
			holder.graduationDateView = ResumeItemViews.findValueView(convertView, R.id.layout_graduation_date);
			holder.schoolsView = ResumeItemViews.findValueView(convertView, R.id.layout_graduation_schools);
			holder.specialtyView = ResumeItemViews.findValueView(convertView, R.id.layout_specialty);
			holder.learningFormsView = ResumeItemViews.findValueView(convertView, R.id.layout_learning_forms);
			holder.educationalBackgroundView = ResumeItemViews.findValueView(convertView, R.id.layout_educational_background);
			
			holder.educationalDegreeView = ResumeItemViews.findValueView(convertView, R.id.layout_educational_degree);
			holder.educationalStartView = ResumeItemViews.findValueView(convertView, R.id.layout_educational_start);
			convertView.setTag(holder);
		} else {
			holder = (EducationViewHolder) convertView.getTag();
		}
		
		// Receives the current total and this position on every bind, since which row is last
		// changes whenever the list changes.
		HrUtils.addBottomPaddingToLastItem(context, convertView, getCount(), position);
		
		// This order is the one handed to setRowLabels together with the resume_education label
		// array, and it is independent of the holder lookup order above.
		int[] viewIds = new int[]{
			R.id.layout_graduation_schools,
			R.id.layout_specialty, 
			R.id.layout_learning_forms, 
			R.id.layout_educational_background, 
			R.id.layout_educational_degree,
			R.id.layout_educational_start,
			R.id.layout_graduation_date,
		};
		String[] labels = context.getResources().getStringArray(R.array.resume_education);
		ResumeItemViews.setRowLabels(convertView, viewIds, labels);
		
		// The colour and icon are applied only when the flag is on; nothing in this method resets
		// them when it is off.
		if (AppConfigFlags.enabled) {
			holder.labelView.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
			holder.labelView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
		}
		// Example: with three entries the second row reads the education title followed by " <2>";
		// with a single entry only the title is shown.
		if (getCount() > 1) {
			holder.labelView.setText(context.getString(R.string.resume_menu_education) + " <" + (position + 1) + ">");
		} else {
			holder.labelView.setText(context.getString(R.string.resume_menu_education));
		}
		
		// The graduation date view shows the end-time field, and the start view further down shows
		// the begin-time field.
		holder.graduationDateView.setText(entity.vcEndTime);
		holder.schoolsView.setText(entity.vcSchoolName);
		holder.specialtyView.setText(entity.vcSpeciality);
		holder.learningFormsView.setText(entity.cType);
		holder.educationalBackgroundView.setText(entity.vcEduLevel);
		
		
		holder.educationalDegreeView.setText(entity.vcDegree);
		holder.educationalStartView.setText(entity.vcBeginTime);
		
		return convertView;
	}
	
}
