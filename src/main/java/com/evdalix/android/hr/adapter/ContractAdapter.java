/*
 * Binds a list of employee contract entities to résumé rows, each showing the contract type,
 * signing organisation, start date and end date under a heading. getView reuses row views through
 * a holder kept in the view tag and fills in the labels and values again on every bind.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpPactEntity;

import config.AppConfig;
import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<EmpPactEntity> contracts = new ArrayList<EmpPactEntity>();

    /**
     * The caller's list is held by reference, not copied, so clear() and any outside change to
     * that list act on the same data.
     */
    public ContractAdapter(Context context, List<EmpPactEntity> contracts) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.contracts = contracts;
    }

    /**
     * Empties the shared list but does not notify, so the caller has to call notifyDataSetChanged
     * for the rows to go away.
     */
    public void clear() {
        if (this.contracts != null) {
            this.contracts.clear();
        }
    }

    @Override
    public int getCount() {
        return contracts.size();
    }

    @Override
    public Object getItem(int position) {
        return contracts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContractViewHolder viewHolder;

        EmpPactEntity entity = contracts.get(position);

        if (convertView == null) {
            viewHolder = new ContractViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_contract, null);

            viewHolder.labelView = (TextView) convertView.findViewById(R.id.text_resume_contract_label);
            viewHolder.typeView = ViewUtils.findValueText(convertView, R.id.layout_contract_type);
            viewHolder.subjectView = ViewUtils.findValueText(convertView, R.id.layout_contract_subject);
            viewHolder.startDateView = ViewUtils.findValueText(convertView, R.id.layout_contract_start_date);
            viewHolder.endDateView = ViewUtils.findValueText(convertView, R.id.layout_contract_end_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContractViewHolder) convertView.getTag();
        }

        // Labels are taken from the string array by index, so its entries must be in the same
        // order as these four layout ids.
        ViewUtils.setLabels(convertView, new int[]{
                        R.id.layout_contract_type,
                        R.id.layout_contract_subject,
                        R.id.layout_contract_start_date,
                        R.id.layout_contract_end_date},
                context.getResources().getStringArray(R.array.resume_contract));

        // alternative colour scheme
        if (AppConfig.customThemeEnabled) {
            viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            viewHolder.labelView.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }

        // Headings are numbered from 1 only when there are several contracts: with three, position
        // 0 shows the contract heading followed by <1>, and a single contract gets the bare
        // heading.
        if (getCount() > 1) {
            viewHolder.labelView.setText(context.getString(R.string.resume_menu_contract) + " <" + (position + 1) + ">");
        } else {
            viewHolder.labelView.setText(context.getString(R.string.resume_menu_contract));
        }
        // Values are written on every bind so a recycled row never keeps the previous contract's
        // text.
        viewHolder.typeView.setText(entity.vcType);
        viewHolder.subjectView.setText(entity.SignOrgan);
        viewHolder.startDateView.setText(entity.vcBeginTime);
        viewHolder.endDateView.setText(entity.vcEndTime);

        return convertView;
    }

    /**
     * The heading and the four value fields, looked up once per inflated row and reused when the
     * row is recycled.
     */
    public static class ContractViewHolder {
        public TextView labelView;
        public TextView typeView;
        public TextView subjectView;
        public TextView startDateView;
        public TextView endDateView;
    }
}
