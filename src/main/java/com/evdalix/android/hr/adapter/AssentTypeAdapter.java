/*
 * Shows every asset-type entry as a tile inside one horizontally scrolling row of a vlayout page.
 * getItemCount reports a single row, and onBindViewHolder fills that row's inner LinearLayout with
 * one inflated tile per entry. Each tile loads its icon through Glide and gets a click handler
 * that passes the entry to the registered ItemClickListener. replaceItems swaps the data and
 * requests a rebind, which rebuilds every tile.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.evdalix.android.hr.R;
import com.evdalix.android.hr.javabean.ws.AssentTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class AssentTypeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * The initial empty list is replaced by the constructor's argument, so the adapter works on
     * the caller's list object, and replaceItems clears and refills that same list.
     */
    private List<AssentTypeEntity> items = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;
    private LayoutHelper layoutHelper;

    public AssentTypeAdapter(Context context, List<AssentTypeEntity> items, LayoutHelper layoutHelper) {
        this.items = items;
        this.layoutHelper = layoutHelper;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void replaceItems(List<AssentTypeEntity> newItems) {
        // If newItems is the very list held here, clear empties it first and addAll then adds
        // nothing back.
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View convertView = holder.itemView;
        // Only a HorizontalScrollView root, as inflated from ui_fgf_hor in onCreateViewHolder, is
        // filled; any other holder view is left as it is.
        if (convertView instanceof HorizontalScrollView) {
            LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_hor_content);
            // Tiles from an earlier bind are removed first, so each bind rebuilds the row from the
            // current list instead of appending a second set.
            contentLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                // Inflated without a parent, so the tile gets default layout params when
                // contentLayout adds it.
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_homefind_fileguide, null);
                ImageView iconView = (ImageView) itemView.findViewById(R.id.image_hf_gf_icon);
                TextView nameView = (TextView) itemView.findViewById(R.id.text_hf_gf_name);
                Glide.with(context).load(items.get(i).VCPHONELOGO).placeholder(R.drawable.icon_guide_default).into(iconView);

                nameView.setText(items.get(i).VALUE);
                // The loop index is copied into a final local so the anonymous listener can
                // capture it; a click looks up the entry at that index in the list as it is at
                // click time.
                final int position_ = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks before setListener is called do nothing.
                        if (AssentTypeAdapter.this.listener != null) {
                            AssentTypeAdapter.this.listener.onItemClick(v, AssentTypeAdapter.this.items.get(position_));
                        }
                    }
                });
                contentLayout.addView(itemView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.ui_fgf_hor, parent, false);
        return new RecyclerView.ViewHolder(convertView) {};
    }

    @Override
    public int getItemCount() {
        // Always one row, because all entries share the single scrolling row; with an empty list
        // the row is still present but holds no tiles.
        return 1;
    }

    public interface ItemClickListener {
        void onItemClick(View view, AssentTypeEntity entity);
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }
}
