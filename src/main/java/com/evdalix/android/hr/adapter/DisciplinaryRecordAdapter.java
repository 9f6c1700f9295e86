/*
 * Binds a list of disciplinary records to list rows, one row per record with a 1-based index and
 * four value fields. getView inflates a row only when no recycled view is given, caches its
 * TextViews in a RecordViewHolder stored as the view's tag, and refills labels and values on every
 * call so a reused row never keeps another record's text.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import app.hr.salary.DisciplinaryRecord;
import com.evdalix.android.hr.adapter.ResumeItemViews;

import java.util.ArrayList;
import java.util.List;

public class DisciplinaryRecordAdapter extends BaseAdapter {
	
	private Context context;
	private List<DisciplinaryRecord> items = new ArrayList<>();
	private LayoutInflater inflater;

	public DisciplinaryRecordAdapter(Context context, List<DisciplinaryRecord> items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The caller's list is kept by reference, not copied, so clearItems and any outside change
		// act on the same list the adapter reads.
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
		// Ids are just positions, so an id does not stay with a record if the list is reordered.
		return position;
	}

	public static class RecordViewHolder {
		public TextView indexView; // 当前序号
		public TextView dateView; //  处分日期
		public TextView nameView; // 处分名称
		public TextView reasonView; // 原因  
		public TextView postingNumView; // 公布文号
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RecordViewHolder holder;
		final DisciplinaryRecord info = items.get(position);
		
		if (convertView == null) {
			holder = new RecordViewHolder();
			// Runs only for a new row; a recycled row skips all lookups below and takes its holder
			// from the tag.
			convertView = inflater.inflate(R.layout.item_hr_resume_disciplinary_record, null);
			holder.indexView = (TextView) convertView.findViewById(R.id.layout_table_indicator_disciplinary_record)
					.findViewById(R.id.text_resume_common_table_index);
			holder.dateView = ResumeItemViews.findValueView(convertView, R.id.layout_disciplinary_date);
			holder.nameView = ResumeItemViews.findValueView(convertView, R.id.layout_disciplinary_name);
			holder.reasonView = ResumeItemViews.findValueView(convertView, R.id.layout_disciplinary_reason);
			holder.postingNumView = ResumeItemViews.findValueView(convertView, R.id.layout_disciplinary_posting_num);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}	
		
		
		int[] viewIds = new int[]{
			R.id.layout_disciplinary_date,
			R.id.layout_disciplinary_name,
			R.id.layout_disciplinary_reason,
			R.id.layout_disciplinary_posting_num,
		};
		// Labels are loaded from resources on every bind, not only when a row is first inflated,
		// and passed together with the four row ids listed above.
		String[] labels = context.getResources().getStringArray(R.array.resume_disciplinary_record);
		ResumeItemViews.setRowLabels(convertView, viewIds, labels);
		
		// Positions start at 0, so the first record shows "1".
		holder.indexView.setText(""+(position+1));
		
		holder.dateView.setText(info.getDate());
		holder.nameView.setText(info.getName());
		holder.reasonView.setText(info.getReason());
		holder.postingNumView.setText(info.getFileNo());
		
		return convertView;
	}
	
}
