/*
 * Groups pay items into up to three titled sections and shows them as one flat list of header rows
 * and item rows. addPayItems sorts items by type into an earning section, a withhold section and a
 * catch-all deduction section, creating each section only when its first item arrives. getCount,
 * getItem and getItemViewType all walk the same section list, treating each section as its title
 * followed by its items, so they agree on which row a flat position means. getView then binds
 * either a section title or a pay item whose sign depends on its type.
 */
package com.evdalix.android.hr.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.hr.salary.PayItem;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.PayDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class SalaryDetailAdapter extends BaseAdapter {

    /**
     * getViewTypeCount reports these two types, so the list keeps header views and item views
     * apart when recycling, and the tag of a convertView handed to getView casts to the holder
     * matching the position's type.
     */
    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private static final int SECTION_EARNING = 0;
    private static final int SECTION_WITHHOLD = 1;
    private static final int SECTION_DEDUCTION = 2;

    /**
     * Sections in display order; each one takes up getSize() rows of the flat list.
     */
    private List<SalarySection> salaryItems = new ArrayList<SalarySection>();

    private LayoutInflater inflater;
    private Activity activity;

    public SalaryDetailAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        this.activity = context;
    }


    /**
     * Each call builds fresh sections and appends them after any that already exist; within a
     * section, items keep their input order. The flags record whether a type's section still has
     * to be created, and any type other than Earning or Withhold lands in the deduction section.
     * Example: [Earning A, Deduction C, Earning B] gives an earning section {A, B} and then a
     * deduction section {C}, which is 3 + 2 = 5 rows.
     */
    public void addPayItems(List<PayItem> payItems) {
        boolean setEarning = true;
        boolean setWithhold = true;
        boolean setDeduction = true;

        SalarySection section1 = null;
        SalarySection section2 = null;
        SalarySection section3 = null;
        for (PayItem pi : payItems) {
            if (PayDetailEntity.Type.Earning == pi.getType()) {
                if (setEarning) {
                    section1 = new SalarySection(activity.getString(R.string.salary_item_type_earning));
                    section1.items.add(pi);
                    setEarning = false;
                } else {
                    section1.items.add(pi);
                }
            } else if (PayDetailEntity.Type.Withhold == pi.getType()) {
                if (setWithhold) {
                    section2 = new SalarySection(activity.getString(R.string.salary_item_type_withhold));
                    section2.items.add(pi);
                    setWithhold = false;
                } else {
                    section2.items.add(pi);
                }
            } else {
                if (setDeduction) {
                    section3 = new SalarySection(activity.getString(R.string.salary_item_type_decution));
                    section3.items.add(pi);
                    setDeduction = false;
                } else {
                    section3.items.add(pi);
                }
            }
        }

        // Sections are appended in the order earning, withhold, deduction whatever the input
        // order; a type with no items leaves its section null, so no empty header is added.
        if (section1 != null)
            salaryItems.add(section1);
        if (section2 != null)
            salaryItems.add(section2);
        if (section3 != null)
            salaryItems.add(section3);
        notifyDataSetChanged();
    }

    /**
     * Empties each section but keeps it, with its title, in salaryItems, so getCount sees only
     * header rows and returns 0. A later addPayItems appends its new sections after these kept
     * ones.
     */
    public void clearItems() {
        for (SalarySection item : salaryItems) {
            item.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (SalarySection item : salaryItems) {
            count += item.getSize();
        }
        // Only section headers left, nothing to show
        if (count <= salaryItems.size())
            return 0;
        return count;
    }

    @Override
    public Object getItem(int position) {
        int mPosition = position;
        for (int i = 0; i < salaryItems.size(); i++) {
            if (mPosition < salaryItems.get(i).getSize())
                return salaryItems.get(i).getItemAt(mPosition);
            mPosition -= salaryItems.get(i).getSize();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int mPosition = position;
        for (int i = 0; i < salaryItems.size(); i++) {
            if (mPosition < salaryItems.get(i).getSize()) {
                return mPosition == 0 ? VIEW_TYPE_HEAD : VIEW_TYPE_ITEM;
            }
            mPosition -= salaryItems.get(i).getSize();
        }

        return VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Choosing the branch by view type keeps a recycled convertView paired with the holder
        // class it was built with.
        if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            HeadViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hr_salary_detail_head, null);
                holder = HeadViewHolder.create(convertView);
            } else {
                holder = (HeadViewHolder) convertView.getTag();
            }
            // A header position resolves to getItemAt(0), which is the section title String.
            String item = (String) getItem(position);
            holder.titleView.setText(item);
        } else {
            ItemViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hr_salary_detail, null);
                holder = ItemViewHolder.create(convertView);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            PayItem item = (PayItem) getItem(position);
            holder.titleView.setText(item.getName());

            // Earning items use the positive format string and every other type uses the negative
            // one, each with the amount as its argument.
            if (item.getType() == PayDetailEntity.Type.Earning) {
                holder.contentView.setText(activity.getString(R.string.salary_item_positive_1s, item.getAmount()));
            } else {
                holder.contentView.setText(activity.getString(R.string.salary_item_negative_1s, item.getAmount()));
            }
        }
        return convertView;
    }

    /**
     * Created once per inflated view and stored as its tag, so recycled views reuse the looked-up
     * TextViews.
     */
    public static class HeadViewHolder {
        public TextView titleView;

        public static HeadViewHolder create(View v) {
            HeadViewHolder holder = new HeadViewHolder();
            holder.titleView = (TextView) v.findViewById(R.id.text_salary_detail_title);
            v.setTag(holder);
            return holder;
        }
    }

    public static class ItemViewHolder {
        public TextView contentView;
        public TextView titleView;

        public static ItemViewHolder create(View v) {
            ItemViewHolder holder = new ItemViewHolder();
            holder.titleView = (TextView) v.findViewById(R.id.text_salary_detail_title);
            holder.contentView = (TextView) v.findViewById(R.id.text_salary_detail_content);
            v.setTag(holder);
            return holder;
        }
    }

    /**
     * getSize counts the title as one row; getItemAt(0) returns the title and getItemAt(k) for k >
     * 0 returns items[k - 1].
     */
    public class SalarySection {
        public final String title;
        public final List<PayItem> items;

        public SalarySection(String title) {
            super();
            this.title = title;
            this.items = new ArrayList<PayItem>();
        }

        public int getSize() {
            return items.size() + 1;
        }

        public Object getItemAt(int position) {
            if (position == 0)
                return title;
            else
                return items.get(position - 1);
        }
    }
}
