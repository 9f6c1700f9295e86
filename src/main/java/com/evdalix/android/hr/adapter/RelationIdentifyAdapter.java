/*
 * Lists relation identity types, one text row each showing the entity's DESCR, for choosing a
 * type. Rows are inflated once and rebound through a holder stored as the view's tag; the holder
 * is built only through create, which looks up its text view.
 */
package com.evdalix.android.hr.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.RelationIdentifyEntity;

import java.util.List;

public class RelationIdentifyAdapter extends BaseAdapter {

    private List<RelationIdentifyEntity> items = null;

    public RelationIdentifyAdapter(List<RelationIdentifyEntity> items) {
        this.items = items;
    }

    @Override
    public RelationIdentifyEntity getItem(int position) {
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
        RelationIdentifyViewHolder holder;
        if (convertView != null) {
            holder = (RelationIdentifyViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(parent.getContext(),
                    R.layout.item_hr_me_relation_edit_type_choose, null);
            holder = RelationIdentifyViewHolder.create(convertView);
            convertView.setTag(holder);
        }

        // getItem returns the typed entity, so no cast is needed here.
        RelationIdentifyEntity item = getItem(position);
        holder.typeText.setText(item.DESCR);//关联身份类型
        return convertView;
    }

    public static class RelationIdentifyViewHolder {
        public TextView typeText;

        /**
         * Private so holders come only from create, with typeText already found.
         */
        private RelationIdentifyViewHolder() {}

        public static RelationIdentifyViewHolder create(View view) {
            RelationIdentifyViewHolder holder = new RelationIdentifyViewHolder();
            holder.typeText = (TextView) view.findViewById(R.id.text_hr_me_relation_type);
            return holder;
        }
    }
}
