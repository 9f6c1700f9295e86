/*
 * Binds a list of party work-experience entities to résumé rows, each with a heading and five
 * labelled values: tenure, organisation, post, status and one further experience field. getView
 * reuses each row through a holder kept in the view tag and rewrites the heading, labels and
 * values on every bind so a recycled row shows the current item.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpDangQunEntity;

import config.AppConfig;
import util.ViewUtils;

import java.util.List;

public class PartyExperienceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<EmpDangQunEntity> items;

    /**
     * The caller's list is held by reference, not copied, so clear() and any outside change to
     * that list act on the same data.
     */
    public PartyExperienceAdapter(Context context, List<EmpDangQunEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Empties the shared list but does not notify, so the caller has to call notifyDataSetChanged
     * for the rows to disappear.
     */
    public void clear() {
        if (this.items != null) {
            this.items.clear();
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
        PartyViewHolder viewHolder;

        EmpDangQunEntity entity = items.get(position);

        if (convertView == null) {
            viewHolder = new PartyViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_dangqun, null);

            viewHolder.labelView = (TextView) convertView.findViewById(R.id.text_resume_dangqun_label);
            viewHolder.periodView = ViewUtils.findValueText(convertView, R.id.layout_dangqun_period);
            viewHolder.organizationView = ViewUtils.findValueText(convertView, R.id.layout_dangqun_organization_name);
            viewHolder.postView = ViewUtils.findValueText(convertView, R.id.layout_dangqun_post);
            viewHolder.statusView = ViewUtils.findValueText(convertView, R.id.layout_dangqun_status);
            viewHolder.hnaExpView = ViewUtils.findValueText(convertView, R.id.layout_dangqun_is_hna_exp);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PartyViewHolder) convertView.getTag();
        }

        // Labels are taken from the string array by index, so its entries must follow the order of
        // these five layout ids.
        ViewUtils.setLabels(convertView, new int[]{
                        R.id.layout_dangqun_period,
                        R.id.layout_dangqun_organization_name,
                        R.id.layout_dangqun_post,
                        R.id.layout_dangqun_status,
                        R.id.layout_dangqun_is_hna_exp},
                context.getResources().getStringArray(R.array.resume_dangqun_exp));

        // alternative colour scheme
        if (AppConfig.customThemeEnabled) {
            viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            viewHolder.labelView.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }

        // Headings are numbered from 1 only when there are several entries: with two, position 1
        // shows the heading followed by <2>, and a single entry gets the bare heading.
        if (getCount() > 1) {
            viewHolder.labelView.setText(context.getString(R.string.resume_menu_dangqun_work_exp) + " <" + (position + 1) + ">");
        } else {
            viewHolder.labelView.setText(context.getString(R.string.resume_menu_dangqun_work_exp));
        }

        // Every value is written on each bind so no field keeps text from the entry previously
        // shown in a recycled row.
        viewHolder.periodView.setText(entity.HNA_TENURE);
        viewHolder.organizationView.setText(entity.EMPLOYER);
        viewHolder.postView.setText(entity.ENDING_TITLE);
        viewHolder.statusView.setText(entity.HNA_STATUS);
        viewHolder.hnaExpView.setText(entity.HNA_HNAWORK_EXPER);

        return convertView;
    }

    /**
     * The heading and the five value fields, found once per inflated row and reused on recycling.
     */
    public static class PartyViewHolder {
        public TextView labelView;
        public TextView periodView;
        public TextView organizationView;
        public TextView postView;
        public TextView statusView;
        public TextView hnaExpView;
    }
}
