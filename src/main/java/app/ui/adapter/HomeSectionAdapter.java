/*
 * Supplies one section of a vlayout DelegateAdapter page, where each adapter instance renders a
 * single kind of row chosen at construction: 0 is one title row showing text, 1 is name-and-icon
 * rows, 2 is icon-only rows. For kinds 1 and 2 each row's NamedCount is stored in its item view's
 * tag, and the adapter itself handles clicks on those rows, passing that NamedCount to the
 * registered HomeSectionClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.evdalix.android.hr.R;

import java.util.ArrayList;
import java.util.List;

import app.hr.salary.NamedCount;

public class HomeSectionAdapter extends DelegateAdapter.Adapter<HomeSectionViewHolder> implements View.OnClickListener {

    private Context context;

    /**
     * The empty list here is replaced by the constructor argument; it is not read for kind 0.
     */
    private List<NamedCount> items = new ArrayList<>();

    /**
     * Returned unchanged to vlayout, which uses it to lay out this section's rows.
     */
    private LayoutHelper layoutHelper;

    private int viewType;

    private HomeSectionClickListener listener;

    private String text;

    public HomeSectionAdapter(Context context, LayoutHelper layoutHelper, int itemType,
                              List<NamedCount> items, String text) {
        this.items = items;
        this.layoutHelper = layoutHelper;
        this.viewType = itemType;
        this.text = text;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(HomeSectionViewHolder holder, int position) {
        // Branches on the adapter's fixed kind, not on a per-position type; a kind outside 0 to 2
        // binds nothing.
        switch (viewType) {
            case 0:
                holder.titleView.setText(text);
                break;
            case 1:
                holder.nameView.setText(items.get(position).name);
                holder.imageView.setBackgroundResource(items.get(position).iconId);

                holder.itemView.setTag(items.get(position));
                break;
            case 2:
                holder.imageView.setBackgroundResource(items.get(position).iconId);

                holder.itemView.setTag(items.get(position));
                break;
        }
    }

    @Override
    public HomeSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        HomeSectionViewHolder holder = null;

        // The viewType parameter is not used; this.viewType picks the layout. For a kind outside 0
        // to 2 nothing is inflated and null is returned.
        switch (this.viewType) {
            case 0:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_home_area_title, parent, false);
                holder = new HomeSectionViewHolder(view, this.viewType);
                break;
            case 1:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_home_area_content, parent, false);
                holder = new HomeSectionViewHolder(view, this.viewType);
                break;
            case 2:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_home_top_content, parent, false);
                holder = new HomeSectionViewHolder(view, this.viewType);
                break;
        }


        // The title row gets no listener, so onClick only runs on rows whose tag was set to a
        // NamedCount in onBindViewHolder.
        if (this.viewType != 0 && view != null) view.setOnClickListener(this);


        return holder;
    }

    public void setOnItemClickListener(HomeSectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A title section shows exactly one row whatever items holds; for example kind 1 with 4
        // items shows 4 rows.
        return this.viewType == 0 ? 1 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onItemClick(v, (NamedCount) v.getTag());
    }

    public interface HomeSectionClickListener {

        void onItemClick(View view, NamedCount data);
    }
}
