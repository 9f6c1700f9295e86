/*
 * Shows KPIAllIndexEntity entries as rows with a title, a select icon and a flag icon. The row
 * whose position equals the index given to the constructor is highlighted. Views are recycled
 * through a KpiIndexHolder kept in the view tag, so every visual property is set on each bind
 * rather than only on inflate.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.KPIAllIndexEntity;

import java.util.ArrayList;
import java.util.List;

public class KpiIndexListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument, so the adapter reads the
     * caller's list directly.
     */
    private List<KPIAllIndexEntity> entities = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Set only in the constructor. A different selection needs a new adapter instance.
     */
    private int selectedPosition;
    private Context context;

    public KpiIndexListAdapter(Context context, List<KPIAllIndexEntity> entities, int selectedPosition) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.entities = entities;
        this.selectedPosition = selectedPosition;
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

        KPIAllIndexEntity entity = entities.get(position);

        View v;
        KpiIndexHolder holder;
        if (convertView == null) {
            holder = new KpiIndexHolder();
            v = inflater.inflate(R.layout.item_hr_kpi_index, null);
            holder.nameText = (TextView) v.findViewById(R.id.text_kpi_index_name);
            holder.selectIcon = (ImageView) v.findViewById(R.id.image_kpi_index_select);
            holder.flagIcon = (ImageView) v.findViewById(R.id.image_wrevl_flag);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (KpiIndexHolder) v.getTag();
        }

        // Both branches set a background, so a recycled row that was highlighted does not keep the
        // selected colour.
        if (position == selectedPosition) {
            v.setBackgroundColor(context.getResources().getColor(R.color.kpi_item_selected_color));
        } else {
            v.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.nameText.setText(entity.EP_TITLE);
        // "Y" in any letter case shows the icon. Any other value hides it with INVISIBLE, which
        // still keeps its space in the layout.
        holder.selectIcon.setVisibility(entity.HNA_ITEM_FLAG.equalsIgnoreCase("Y") ? View.VISIBLE : View.INVISIBLE);

        // 不是问卷调查记录区标志
        if (entity.EP_RE_TYPE.equalsIgnoreCase("WREVL") && !entity.EP_SECTION_TYPE.equalsIgnoreCase("QUSTNR")) {
            holder.flagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }
        return v;

    }


    public static class KpiIndexHolder {
        public TextView nameText;
        public ImageView selectIcon;
        public ImageView flagIcon;
    }
}
