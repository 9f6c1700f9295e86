/*
 * Shows training records as resume cards in a list, one item layout per record. Each getView
 * inflates the layout and caches eight text views in a holder the first time, and after that
 * reuses them from the view's tag. It then resets the row labels and fills the values from the
 * record at that position. The list given to the constructor is kept by reference and is public,
 * so callers can change the shown data directly and then call notifyDataSetChanged.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.TrainExperienceEntity;

import java.util.List;
import config.AppConfig;
import util.ViewUtils;

public class TrainExperienceAdapter extends BaseAdapter {
	/**
	 * Backing list; it must be non-null whenever the list view asks for rows, since getCount and
	 * getView read it without a check.
	 */
	public List<TrainExperienceEntity> trainExperiences;
	private LayoutInflater inflater;
	private Context context;

	public TrainExperienceAdapter(Context context, List<TrainExperienceEntity> trainExperiences) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.trainExperiences = trainExperiences;
	}

	/**
	 * Empties the list in place without notifying observers; a null list is left alone.
	 */
	public void clear() {
		if (trainExperiences != null) {
			trainExperiences.clear();
		}
	}

	@Override
	public int getCount() {
		return this.trainExperiences.size();
	}

	@Override
	public Object getItem(int postion) {
		return this.trainExperiences.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TrainExperienceViewHolder holder = null;
		if (view == null) {
			holder = new TrainExperienceViewHolder();
			view = inflater.inflate(R.layout.item_hr_resume_training_record, null);
			holder.label = (TextView) view.findViewById(R.id.text_resume_training_label);
			holder.duringDate = ViewUtils.getValueTextView(view, R.id.layout_training_during_date);
			holder.project = ViewUtils.getValueTextView(view, R.id.layout_training_project);
			holder.content = ViewUtils.getValueTextView(view, R.id.layout_training_content);
			holder.address = ViewUtils.getValueTextView(view, R.id.layout_training_address);
			holder.certificateName = ViewUtils.getValueTextView(view, R.id.layout_training_certificate_name);
			holder.type = ViewUtils.getValueTextView(view, R.id.layout_training_type);
			holder.serviceIncrease = ViewUtils.getValueTextView(view, R.id.layout_training_service_increase);
			view.setTag(holder);
		} else {
			holder = (TrainExperienceViewHolder) view.getTag();
		}

		// Labels are set again on every call, recycled views included, from the string array
		// passed along with the seven row ids in the order listed here.
		ViewUtils.setLabelTexts(view, new int[] { R.id.layout_training_during_date,
				R.id.layout_training_project, R.id.layout_training_content, R.id.layout_training_address,
				R.id.layout_training_certificate_name, R.id.layout_training_type,
				R.id.layout_training_service_increase }, context.getResources().getStringArray(
				R.array.resume_training_record));

		TrainExperienceEntity trainExperience = this.trainExperiences.get(position);
		if (AppConfig.highlightLabels) {
			holder.label.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
			holder.label.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
		}
		// Records are numbered only when there are several, e.g. the second of two shows " <2>"
		// after the heading.
		if (getCount() > 1) {
			holder.label.setText(context.getString(R.string.resume_menu_training_record) + " <" + (position + 1)
					+ ">");
		} else {
			holder.label.setText(context.getString(R.string.resume_menu_training_record));
		}
		// Start and end are joined with " - ", e.g. "A" and "B" give "A - B", and a null field
		// shows as "null".
		holder.duringDate.setText(trainExperience.vcStartTime + " - " + trainExperience.vcEndTime);
		holder.project.setText(trainExperience.vcTrainCourse);
		holder.content.setText(trainExperience.vcDetail);
		holder.address.setText(trainExperience.vcTrainPlace);
		holder.certificateName.setText(trainExperience.vcCertificateName);
		holder.type.setText(trainExperience.vcType);
		// A service life of "0" is shown as an empty row; vcServiceLife must be non-null here, or
		// equalsIgnoreCase throws.
		if (!trainExperience.vcServiceLife.equalsIgnoreCase("0")) {
			holder.serviceIncrease.setText(trainExperience.vcServiceLife);
		} else {
			holder.serviceIncrease.setText("");
		}
		return view;
	}

	public static class TrainExperienceViewHolder {
		public TextView label;
		public TextView duringDate;
		public TextView project;
		public TextView content;
		public TextView address;
		public TextView certificateName;
		public TextView type;
		public TextView serviceIncrease;
	}

}
