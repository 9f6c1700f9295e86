/*
 * Lists RelationEdit.RelationType choices, showing the getName text of each in an
 * item_hr_me_relation_edit_type_choose row. The wildcard list type accepts a list of any
 * RelationType subtype, and getItem returns each entry as the base type. Rows recycle through a
 * RelationTypeHolder stored in the view tag.
 */
package com.evdalix.android.hr.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdalix.android.hr.R;

import java.util.List;

public class RelationTypeAdapter extends BaseAdapter {
    /**
     * Held by reference. The wildcard type allows reading but not adding elements through this
     * field.
     */
    private List<? extends RelationEdit.RelationType> items;

    public RelationTypeAdapter(List<? extends RelationEdit.RelationType> items) {
        this.items = items;
    }


    @Override
    public RelationEdit.RelationType getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelationTypeHolder holder;
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (RelationTypeHolder) view.getTag();
        } else {
            // Uses the parent's context, because no Context is stored in the adapter.
            view = View.inflate(parent.getContext(), R.layout.item_hr_me_relation_edit_type_choose, null);
            holder = RelationTypeHolder.bind(view);
            view.setTag(holder);
        }
        RelationEdit.RelationType relationType = getItem(position);
        holder.label.setText(relationType.getName());

        return view;
    }

    public static class RelationTypeHolder {
        public TextView label;

        private RelationTypeHolder() {}

        /**
         * The only factory for a holder; it finds the label view once per inflated row.
         */
        public static RelationTypeHolder bind(View view) {
            RelationTypeHolder holder = new RelationTypeHolder();
            holder.label = (TextView) view.findViewById(R.id.text_hr_me_relation_type);
            return holder;
        }

    }

}
