/*
 * Shows plain strings, one per item_hr_internal_recruit_select row, for a selection list. The
 * holder is created only through its bind factory and stored in the view tag, so recycled rows
 * reuse the TextView already found.
 */
package com.evdalix.android.hr.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;

import java.util.List;

public class RecruitSelectAdapter extends BaseAdapter {
    private List<String> items;


    public RecruitSelectAdapter(List<String> items) {
        this.items = items;
    }


    /**
     * The narrowed String return type lets getView pass the result straight to setText.
     */
    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecruitSelectHolder holder;
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (RecruitSelectHolder) view.getTag();
        } else {
            // Inflates with the parent's context, because this adapter stores no Context of its
            // own.
            view = View.inflate(parent.getContext(), R.layout.item_hr_internal_recruit_select, null);
            holder = RecruitSelectHolder.bind(view);
            view.setTag(holder);
        }
        holder.label.setText(getItem(position));
        return view;
    }

    public static class RecruitSelectHolder {
        public TextView label;

        /**
         * The private constructor leaves bind as the only way to get a holder, so label is always
         * looked up before use.
         */
        private RecruitSelectHolder() {}

        public static RecruitSelectHolder bind(View view) {
            RecruitSelectHolder holder = new RecruitSelectHolder();
            holder.label = (TextView) view.findViewById(R.id.text_recruit_select_item);
            return holder;
        }
    }

}
