/*
 * Lists social relation entries from a caller-supplied list as compact rows showing name, relation
 * and phone. The adapter holds the caller's list by reference, so clearItems empties it for the
 * caller as well, and getView reuses rows through a holder kept in the view tag.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.EmpSocietyEntity;

import java.util.List;

public class SocialRelationEditAdapter extends BaseAdapter {


    public static int defaultLimit = 100;
    /**
     * The caller's list, not a copy; it must not be null, since getCount calls size on it.
     */
    private List<EmpSocietyEntity> relations;
    private LayoutInflater inflater;

    public SocialRelationEditAdapter(Context context, List<EmpSocietyEntity> lists) {
        inflater = LayoutInflater.from(context);
        relations = lists;
    }

    /**
     * Empties the shared list without calling notifyDataSetChanged, so the caller has to redraw
     * the list.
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
        // All three texts are set on every bind, so a recycled row shows the entry at this
        // position.
        final EmpSocietyEntity entity = relations.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_hr_resume_social_relations_edit, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_social_relation_name);
            holder.relationView = (TextView) convertView.findViewById(R.id.text_social_relation_relation);
            holder.mobileView = (TextView) convertView.findViewById(R.id.text_social_relation_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(entity.vcName);
        holder.relationView.setText(entity.vcRelation);
        holder.mobileView.setText(entity.vcContactPhone);

        return convertView;
    }

    /**
     * Holds the three looked-up TextViews; stored as the row's tag when the row is inflated.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView relationView;
        public TextView mobileView;
    }
}
