/*
 * Supplies one section to a vlayout DelegateAdapter: a single row whose FlowLayout holds a
 * TextView per sub item, placed by the LayoutHelper given at construction. Taps on a tag are
 * passed, with the item and its index, to the registered OnSubItemClickListener, if any. setItems
 * and clearItems change the list and notify so the row is rebuilt.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.KpiScoreSubItem;
import com.google.android.material.internal.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class KpiScoreDelegateAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private List<KpiScoreSubItem> items = new ArrayList<>();
    private LayoutHelper layoutHelper;
    private Context context;
    public void setOnSubItemClickListener(OnSubItemClickListener listener) {
        this.listener = listener;
    }

    private OnSubItemClickListener listener;

    public KpiScoreDelegateAdapter(Context context, List<KpiScoreSubItem> items, LayoutHelper layoutHelper) {
        this.items = items;
        this.layoutHelper = layoutHelper;
        this.context = context;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.ui_kpi_dpj_content,parent,false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The flow is emptied and refilled on each bind, so its tags always match the current
        // list.
        FlowLayout flowLayout=holder.itemView.findViewById(R.id.flow_kpi_dpj);
        flowLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_kpi_dpj_content, null);
            textView.setText(items.get(i).EP_NAME);
            // Final copy of the index for the click callback; e.g. the third tag reports position
            // 2.
            final int pos=i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v,items.get(pos),pos);
                    }
                }
            });
            flowLayout.addView(textView);
        }
    }



    @Override
    public int getItemCount() {
        // Always one row; every item is shown inside it.
        return 1;
    }
    /**
     * Until setItems is used, this empties the list passed to the constructor.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
    public void setItems(List<KpiScoreSubItem> item) {
        // The copy is taken first so that passing this adapter's own list does not leave it empty
        // after clear.
        List<KpiScoreSubItem> copy = new ArrayList<>(item);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface OnSubItemClickListener {
        void onItemClick(View v,KpiScoreSubItem item,int position);
    }
}
