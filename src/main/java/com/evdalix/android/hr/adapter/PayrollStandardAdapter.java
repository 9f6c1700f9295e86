/*
 * Renders SalaryStandardEntity records as resume rows of nine labelled values, from rate code
 * through rate code group. The constructor copies the given entries into the adapter's own
 * ArrayList, so later changes to the caller's list and clearItems here do not affect each other.
 * getView inflates ui_hr_resume_payroll_standard only for new views and caches the ten text views
 * in a PayrollStandardHolder tag. It then sets labels, styling, numbering and values on every
 * bind.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.SalaryStandardEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Use to load Payroll Standard data into every Cell
 */

public class PayrollStandardAdapter extends BaseAdapter {
    /**
     * This list is owned by the adapter. ArrayList.addAll throws NullPointerException for a null
     * argument, so the list passed to the constructor must be non-null.
     */
    private List<SalaryStandardEntity> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public PayrollStandardAdapter(Context context, List<SalaryStandardEntity> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items.addAll(items);
    }

    /**
     * items is set at declaration, so the check always passes. Clearing does not notify the view.
     */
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalaryStandardEntity entity = items.get(position);

        View v;
        PayrollStandardHolder holder;
        // The label and the nine findValueText lookups run only when a fresh view is inflated;
        // recycled views reuse the cached holder.
        if (convertView == null) {
            holder = new PayrollStandardHolder();
            v = inflater.inflate(R.layout.ui_hr_resume_payroll_standard, null);
            holder.label = (TextView) v.findViewById(R.id.text_resume_payroll_label);

            holder.rateCodeText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_comp_ratecd);
            holder.descrText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_descr);
            holder.effSeqText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_comp_effseq);
            holder.rateText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_comprate);
            holder.currencyText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_currency_cd);
            holder.frequencyText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_comp_frequency);
            holder.ratePointsText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_comp_rate_points);
            holder.pctText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_comp_pct);
            holder.rateGroupText = ResumeItemUtils.ResumeItemViews.findValueText(v, R.id.layout_payroll_standard_rate_code_group);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (PayrollStandardHolder) v.getTag();
        }

        // The nine value-row ids are passed with the resume_payroll_standard string array on each
        // bind, in the same order the holder fields are looked up above.
        ResumeItemUtils.ResumeItemViews.setLabels(v, new int[]{R.id.layout_payroll_standard_comp_ratecd, R.id.layout_payroll_standard_descr,
                R.id.layout_payroll_standard_comp_effseq, R.id.layout_payroll_standard_comprate, R.id.layout_payroll_standard_currency_cd,
                R.id.layout_payroll_standard_comp_frequency, R.id.layout_payroll_standard_comp_rate_points, R.id.layout_payroll_standard_comp_pct,
                R.id.layout_payroll_standard_rate_code_group}, context.getResources().getStringArray(R.array.resume_payroll_standard));

        // UI Setting
        if (AppConfigFlags.useGbsmzqStyle) {
            holder.label.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }
        // add Item Order
        if (getCount() > 1) {
            holder.label.setText(context.getString(R.string.resume_menu_payroll_standard) + " <" + (position + 1) + ">");
        } else {
            holder.label.setText(context.getString(R.string.resume_menu_payroll_standard));
        }

        // Every value is rewritten on each bind, so a recycled row never shows a previous entry's
        // data.
        holder.rateCodeText.setText(entity.COMP_RATECD);
        holder.descrText.setText(entity.DESCR);
        holder.effSeqText.setText(entity.COMP_EFFSEQ);
        holder.rateText.setText(entity.COMPRATE);
        holder.currencyText.setText(entity.CURRENCY_CD);
        holder.frequencyText.setText(entity.COMP_FREQUENCY);
        holder.ratePointsText.setText(entity.COMP_RATE_POINTS);
        holder.pctText.setText(entity.COMP_PCT);
        holder.rateGroupText.setText(entity.RATE_CODE_GROUP);

        return v;
    }


    /**
     * Holds the section label plus nine value views, looked up once per inflated row.
     */
    public static class PayrollStandardHolder {
        public TextView label;
        public TextView rateCodeText;
        public TextView descrText;
        public TextView effSeqText;
        public TextView rateText;
        public TextView currencyText;
        public TextView frequencyText;
        public TextView ratePointsText;
        public TextView pctText;
        public TextView rateGroupText;
    }
}
