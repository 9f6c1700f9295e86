/*
 * Shows a caller-supplied list of social relation entries, one labelled block per entry with name,
 * relation, mobile, address, ID number and company. The adapter keeps the caller's list itself
 * rather than a copy, so the caller's changes show on the next redraw and clearItems empties the
 * caller's list too. getView fills a holder cached in the view tag, numbers the block titles when
 * there are several entries, and makes the mobile field a call link when a phone number is
 * present. A tap reads the entity stored on the mobile field's tag and opens HrUtils' call dialog.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpSocietyEntity;
import com.evdalix.android.hr.utils.HrUtils;

import java.util.List;

import config.AppConfig;
import util.ViewUtils;

public class SocialRelationDetailAdapter extends BaseAdapter {


    public static int defaultLimit = 100;
    /**
     * The caller's list, held by reference; it must not be null, since getCount calls size on it.
     */
    private List<EmpSocietyEntity> relations;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Static accessor for the private context, used by the click listener built in getView.
     */
    public static Context getContext(SocialRelationDetailAdapter adapter) {
        return adapter.context;
    }

    public SocialRelationDetailAdapter(Context context, List<EmpSocietyEntity> lists) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        relations = lists;
    }

    /**
     * Empties the shared list but does not call notifyDataSetChanged, so the caller must trigger
     * the redraw.
     */
    public void clearItems() {
        if (relations != null) {
            relations.clear();
        }
    }

    @Override
    public int getCount() {
        return relations.size();
    }

    @Override
    public Object getItem(int position) {
        return relations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EmpSocietyEntity entity = relations.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_social_relations, null);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.image_call);
            holder.labelView = (TextView) convertView.findViewById(R.id.text_resume_social_relation_label);
            holder.nameView = ViewUtils.findTextView(convertView, R.id.layout_social_relation_name);
            holder.relationView = ViewUtils.findTextView(convertView, R.id.layout_social_relation_relation);
            holder.addressView = ViewUtils.findTextView(convertView, R.id.layout_social_relation_address);
            holder.mobileView = ViewUtils.findTextView(convertView, R.id.layout_social_relation_mobile);
            holder.idNumberView = ViewUtils.findTextView(convertView, R.id.layout_social_relation_id_number);
            holder.companyView = ViewUtils.findTextView(convertView, R.id.layout_social_relation_company_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Field labels are applied on every bind, for new and recycled views alike.
        ViewUtils.setLabels(convertView, new int[]{
                R.id.layout_social_relation_name,
                R.id.layout_social_relation_relation,
                R.id.layout_social_relation_mobile,
                R.id.layout_social_relation_address,
                R.id.layout_social_relation_id_number,
                R.id.layout_social_relation_company_name}, context.getResources().getStringArray(R.array.resume_social_relation));

        // Colour and icon are set only when the theme flag is on; otherwise the label keeps its
        // layout's look.
        if (AppConfig.isGbsmzqTheme) {
            holder.labelView.setTextColor(context.getResources().getColor(R.color.bg_gbsmzq_main_color));
            holder.labelView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }

        // Example: with two entries the second block's title ends in " <2>"; a single entry shows
        // the plain title.
        if (getCount() > 1)
            holder.labelView.setText(context.getString(R.string.resume_menu_social_relations) + " <" + (position + 1) + ">");
        else
            holder.labelView.setText(context.getString(R.string.resume_menu_social_relations));

        holder.nameView.setText(entity.vcName);
        holder.relationView.setText(entity.vcRelation);
        holder.addressView.setText(entity.vcPostLocation);
        holder.mobileView.setText(entity.vcContactPhone);
        holder.idNumberView.setText(entity.vcNATIONAL_ID);
        holder.companyView.setText(entity.vcCompanyName);

        // With no phone, the background is cleared (resource 0 removes it) and the call icon is
        // hidden; with a phone, the call selector and icon are shown. Both branches set both, so a
        // recycled view never keeps the previous entry's state.
        if (TextUtils.isEmpty(entity.vcContactPhone) || entity.vcContactPhone == null) {
            holder.mobileView.setBackgroundResource(0);
            holder.callIcon.setVisibility(View.GONE);
        } else {
            holder.mobileView.setBackgroundResource(R.drawable.call_text_selector);
            holder.callIcon.setVisibility(View.VISIBLE);
        }

        // The entity is stored on the mobile view's tag on every bind, so on a recycled view a tap
        // reads the entry bound last rather than the one present when the view was inflated.
        holder.mobileView.setTag(entity);
        holder.mobileView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EmpSocietyEntity item = (EmpSocietyEntity) v.getTag();
                // The number is checked again at tap time, so tapping an empty mobile field opens
                // no dialog.
                if (!TextUtils.isEmpty(item.vcContactPhone))
                    HrUtils.showCallPhoneDialog(getContext(SocialRelationDetailAdapter.this), item.vcContactPhone);
            }
        });
        return convertView;
    }

    /**
     * Filled once per inflated view and kept as its tag; callIcon is toggled together with the
     * mobile field's background.
     */
    public static class ViewHolder {
        public TextView labelView;
        public TextView nameView;
        public TextView relationView;
        public TextView mobileView;
        public TextView addressView;
        public TextView idNumberView;
        public TextView companyView;
        public ImageView callIcon;
    }

}
