/*
 * Fills a list with one card per emergency contact, showing name, relationship, whether the
 * contact is the main one, mobile and address. getView inflates a card once and keeps its views in
 * an EmergencyViewHolder stored as the view's tag, so recycled cards are only rebound. The adapter
 * keeps the caller's list itself, not a copy, so clearEntities empties that same list. Each mobile
 * field carries its entity as a tag, and the adapter's own onClick reads it back to offer a call
 * for that number.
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
import com.evdalix.android.hr.javabean.ws.EMERGENCYEntity;
import com.evdalix.android.hr.utils.HrUtils;

import java.util.List;

import com.evdalix.android.hr.adapter.AppConfigFlags;
import com.evdalix.android.hr.adapter.ResumeItemViews;

public class EmergencyContactAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context = null;

    private LayoutInflater inflater = null;

    /**
     * The caller's list, held by reference and not copied.
     */
    private List<EMERGENCYEntity> entities = null;

    public EmergencyContactAdapter(Context context, List<EMERGENCYEntity> entities) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.entities = entities;
    }

    /**
     * Empties the shared list but does not call notifyDataSetChanged, so refreshing the view is
     * left to the caller.
     */
    public void clearEntities() {
        if (this.entities != null) {
            this.entities.clear();
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMERGENCYEntity entity = entities.get(position);
        EmergencyViewHolder holder = null;
        int[] ids = null;
        if (convertView == null) {
            holder = new EmergencyViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_emergency_contract, null);
            holder.label = (TextView) convertView.findViewById(R.id.text_resume_emergency_label);
            holder.name = ResumeItemViews.findValueView(convertView, R.id.layout_emergency_contact_name);
            holder.relation = ResumeItemViews.findValueView(convertView, R.id.layout_emergency_contact_relation);
            holder.isMain = ResumeItemViews.findValueView(convertView, R.id.layout_emergency_contact_is_main);
            holder.mobile = ResumeItemViews.findValueView(convertView, R.id.layout_emergency_contact_mobile);
            holder.address = ResumeItemViews.findValueView(convertView, R.id.layout_emergency_contact_address);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.image_call);
            convertView.setTag(holder);
        }else {
            holder = (EmergencyViewHolder) convertView.getTag();
        }
        // Labels are set on every bind, for new and recycled cards alike; the five row ids are
        // passed together with the resume_emergency_contact string array.
        ids = new int[]{
                R.id.layout_emergency_contact_name,
                R.id.layout_emergency_contact_relation,
                R.id.layout_emergency_contact_is_main,
                R.id.layout_emergency_contact_mobile,
                R.id.layout_emergency_contact_address};
        ResumeItemViews.setLabels(convertView, ids,context.getResources().getStringArray(R.array.resume_emergency_contact));

        // The alternate label color and left icon are applied only when the static style flag is
        // set.
        if (AppConfigFlags.isGbsmzqStyle) {
            holder.label.setTextColor(context.getResources()
                    .getColor(R.color.bg_gbsmzq_main_color));
            holder.label.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_gbsmzq_resume_label), null, null, null);
        }
        // With more than one contact each title gets its 1-based number, e.g. the card at position
        // 2 of 3 reads the title string followed by " <3>"; a single contact gets the plain title.
        if(getCount() > 1){
            holder.label.setText(context.getString(R.string.resume_menu_emergency_contact)
                + " <" + (position + 1) + ">");
        }else{
            holder.label.setText(context.getString(R.string.resume_menu_emergency_contact));
        }

        holder.name.setText(entity.vcENAME);
        holder.relation.setText(entity.vcERELATIONSHIP);

        // Only "Y", in either case, shows the yes string; any other value shows no.
        String isMainFlag = entity.vcEFLAG;
        if(isMainFlag.equalsIgnoreCase("Y")){
            holder.isMain.setText(context.getResources().getString(R.string.common_yes));
        }else{
            holder.isMain.setText(context.getResources().getString(R.string.common_no));
        }

        holder.mobile.setText(entity.vcEPHONE);

        //判断该条数据是否有电话号码
        if(TextUtils.isEmpty(entity.vcEPHONE) || entity.vcEPHONE == null) {
            //没有电话号码时，电话号码不显示可点击的样式
            holder.mobile.setBackgroundResource(0);
            //取消点击弹框的小话筒也无需显示
            holder.callIcon.setVisibility(View.GONE);
        }else {
            // A phone number makes the field look clickable and shows the call icon; the click
            // listener below is attached in both cases.
            holder.mobile.setBackgroundResource(R.drawable.call_text_selector);
            holder.callIcon.setVisibility(View.VISIBLE);
        }
        holder.address.setText(entity.vcEADDRESS);
        // The entity is set as the tag on every bind, so a recycled mobile view always points at
        // the contact it now shows.
        holder.mobile.setTag(entity);
        holder.mobile.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Reads back the contact set as the tag in getView; an empty or missing number does
        // nothing, which matters because the listener is also attached to cards without a phone.
        EMERGENCYEntity entity = (EMERGENCYEntity) v.getTag();
        if (!TextUtils.isEmpty(entity.vcEPHONE)) {
            HrUtils.showCallPhoneDialog(context, entity.vcEPHONE);
        }
    }

    /**
     * Caches the card's views so the lookups run once per inflated card rather than on every bind.
     */
    public static class EmergencyViewHolder {
        public TextView label;
        public TextView name;
        public TextView relation;
        public TextView isMain;
        public TextView mobile;
        public TextView address;
        public ImageView callIcon;
    }
}
