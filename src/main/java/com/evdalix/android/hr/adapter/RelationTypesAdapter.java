/*
 * Lists relation types, one text row each showing the entity's vcTypeName, using the same row
 * layout as the relation identity list. Rows are inflated once and rebound through a holder kept
 * as the view's tag; create is the only way to build that holder.
 */
package com.evdalix.android.hr.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.RelationTypesEntity;

import java.util.List;

public class RelationTypesAdapter extends BaseAdapter {

    private List<RelationTypesEntity> items = null;

    public RelationTypesAdapter(List<RelationTypesEntity> items) {
        this.items = items;
    }

    @Override
    public RelationTypesEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelationTypesViewHolder holder;
        if (convertView != null) {
            holder = (RelationTypesViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(),
                    R.layout.item_hr_me_relation_edit_type_choose, null);
            holder = RelationTypesViewHolder.create(convertView);
            convertView.setTag(holder);
        }

        // getItem returns the typed entity, so no cast is needed here.
        RelationTypesEntity item = getItem(position);
        holder.typeText.setText(item.vcTypeName);
        return convertView;
    }

    public static class RelationTypesViewHolder {
        public TextView typeText;

        /**
         * Private so holders come only from create, with typeText already found.
         */
        private RelationTypesViewHolder() {}

        public static RelationTypesViewHolder create(View view) {
            RelationTypesViewHolder holder = new RelationTypesViewHolder();
            holder.typeText = (TextView) view.findViewById(R.id.text_hr_me_relation_type);
            return holder;
        }
    }
}
