/*
 * Builds a sectioned salary list with four pay-item sections and two summary rows, flattened into
 * header rows and item rows. addPayItems sorts items into earning, pre-tax withhold, after-tax
 * withhold and catch-all deduction sections, adds a gross-amount row and a net-amount row built
 * from the constructor's amounts, and appends the sections in the order earning, pre-tax,
 * after-tax, deduction. getCount, getItem and getItemViewType share one walk that treats each
 * section as its title followed by its items. getView draws header rows as titles and item rows
 * either as highlighted bold summary rows or as plain signed amounts.
 */
package com.evdalix.android.hr.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.hr.salary.PayItemNew;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.PayDetailNewEntity;

import java.util.ArrayList;
import java.util.List;

public class SalaryDetailNewAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private List<SalarySection> salarySections = new ArrayList<SalarySection>();

    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Amounts for the two summary rows; addPayItems reads them when it builds those rows, so a
     * later change affects only later calls.
     */
    public float netAmount = 0;
    public float grossAmount= 0;

    public SalaryDetailNewAdapter(Activity context,float netAmount ,float grossAmount) {
        inflater = LayoutInflater.from(context);
        this.activity = context;
        this.netAmount = netAmount;
        this.grossAmount = grossAmount;
    }


    /**
     * The flags record whether a type's section still has to be created; section3 holds deductions
     * and section4 after-tax withholds, and any type other than the three named ones falls into
     * deductions. Each call appends new sections after those already held.
     */
    public void addPayItems(List<PayItemNew> payItems) {
        boolean setEarning = true;
        boolean setPreTaxWithhold = true;
        boolean setDeduction = true;
        boolean setAfterTaxWithhold = true;

        SalarySection section1 = null;
        SalarySection section2 = null;
        SalarySection section3 = null;
        SalarySection section4 = null;

        for (PayItemNew pi : payItems) {
            if (PayDetailNewEntity.Type.Earning == pi.getType()) {
                if (setEarning) {
                    section1 = new SalarySection(activity.getString(R.string.salary_item_type_earning));
                    section1.items.add(pi);
                    setEarning = false;
                } else {
                    section1.items.add(pi);
                }
            } else if (PayDetailNewEntity.Type.PreTaxWithhold == pi.getType()) {
                if (setPreTaxWithhold) {
                    section2 = new SalarySection(activity.getString(R.string.salary_item_type_pretax_withhold));
                    section2.items.add(pi);
                    setPreTaxWithhold = false;
                } else {
                    section2.items.add(pi);
                }
            } else if (PayDetailNewEntity.Type.AfterTaxWithhold == pi.getType()) {
                if (setAfterTaxWithhold) {
                    section4 = new SalarySection(activity.getString(R.string.salary_item_type_aftertax_withhold));
                    section4.items.add(pi);
                    setAfterTaxWithhold = false;
                } else {
                    section4.items.add(pi);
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
        // Each summary row carries only a name and an amount, and each goes into at most one
        // section. Example: earning plus deduction items put the gross row at the end of the
        // earning section and the net row at the end of the deduction section; with earning items
        // only, the gross row ends the earning section and the net row is not shown.
        PayItemNew payItemNew1 = new PayItemNew();
        payItemNew1.setName("应发工资");
        payItemNew1.setAmount(grossAmount);

        PayItemNew payItemNew2 = new PayItemNew();
        payItemNew2.setName("实发工资");
        payItemNew2.setAmount(netAmount);
        // Gross sum closes the pre-tax part, net sum closes the list
        if (section1 != null){
            // The gross row ends the earning section only when there is no pre-tax withhold
            // section; otherwise it ends the pre-tax section below.
            if (section2 == null)
                section1.items.add(payItemNew1);
            salarySections.add(section1);
        }
        if (section2 != null){
            section2.items.add(payItemNew1);
            salarySections.add(section2);
        }
        // After-tax withholds come before deductions even though deductions are section3; the net
        // row ends the after-tax section only when there is no deduction section.
        if (section4 != null){
            if(section3 == null)
                section4.items.add(payItemNew2);
            salarySections.add(section4);
        }
        if (section3 != null){
            section3.items.add(payItemNew2);
            salarySections.add(section3);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops every section as well as its items, so getCount returns 0 and the next addPayItems
     * starts from an empty list; netAmount and grossAmount are kept.
     */
    public void clearItems() {
        for (SalarySection item : salarySections) {
            item.items.clear();
        }
        salarySections.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: earning with 2 items plus pre-tax withhold with 1 item and the gross row gives
        // 3 + 3 = 6 rows. After clearItems no sections are left, so the count is 0.
        int count = 0;
        for (SalarySection item : salarySections) {
            count += item.getSize();
        }
        // Only section headers left, nothing to show
        if (count <= salarySections.size())
            return 0;
        return count;
    }

    @Override
    public Object getItem(int position) {
        int mPosition = position;
        for (int i = 0; i < salarySections.size(); i++) {
            if (mPosition < salarySections.get(i).getSize())
                return salarySections.get(i).getItemAt(mPosition);
            mPosition -= salarySections.get(i).getSize();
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
        for (int i = 0; i < salarySections.size(); i++) {
            if (mPosition < salarySections.get(i).getSize()) {
                return mPosition == 0 ? VIEW_TYPE_HEAD : VIEW_TYPE_ITEM;
            }
            mPosition -= salarySections.get(i).getSize();
        }

        return VIEW_TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot rather than a pay item.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Branching on view type keeps a recycled convertView paired with the holder class it was
        // built with.
        if (getItemViewType(position) == VIEW_TYPE_HEAD) {
            HeadViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hr_salary_detail_head, null);
                holder = HeadViewHolder.create(convertView);
            } else {
                holder = (HeadViewHolder) convertView.getTag();
            }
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
            // Item positions never resolve to a title, so this cast matches what getItemAt returns
            // for offsets above 0.
            PayItemNew item = (PayItemNew) getItem(position);

            // Sum rows are the instances created in addPayItems
            if (item.getName() == "应发工资" || item.getName() == "实发工资" ){
                holder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.main_color));
                holder.contentView.setTextColor(ContextCompat.getColor(activity,R.color.main_color));
                holder.titleView.getPaint().setFakeBoldText(true);
                holder.contentView.getPaint().setFakeBoldText(true);
                holder.titleView.setText(item.getName());
                // Summary rows use their own format string rather than the signed positive or
                // negative ones.
                holder.contentView.setText(activity.getString(R.string.salary_sum_1s, item.getAmount()));
            } else {
                // Colour and bold are reset here because an item view recycled from a summary row
                // would otherwise keep its highlight.
                holder.titleView.setTextColor(ContextCompat.getColor(activity,R.color.black));
                holder.contentView.setTextColor(ContextCompat.getColor(activity,R.color.black));
                holder.titleView.getPaint().setFakeBoldText(false);
                holder.contentView.getPaint().setFakeBoldText(false);
                holder.titleView.setText(item.getName());
                // Earning items show the positive format and every other type the negative one,
                // each with the amount as its argument.
                if (item.getType() == PayDetailNewEntity.Type.Earning) {
                    holder.contentView.setText(activity.getString(R.string.salary_item_positive_1s, item.getAmount()));
                } else {
                    holder.contentView.setText(activity.getString(R.string.salary_item_negative_1s, item.getAmount()));
                }
            }

        }
        return convertView;
    }

    /**
     * Created once per inflated header view and kept as its tag so recycled views skip the lookup.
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

    /**
     * Created once per inflated item view and kept as its tag; both title and content are looked
     * up in the item layout.
     */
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
        public final List<PayItemNew> items;

        public SalarySection(String title) {
            super();
            this.title = title;
            this.items = new ArrayList<PayItemNew>();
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
