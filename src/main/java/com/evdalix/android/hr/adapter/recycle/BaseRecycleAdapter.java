/*
 * A generic RecyclerView adapter base that keeps a caller-supplied list, builds every row from one
 * layout through ViewHolder.get, and hands per-row binding to subclasses through bindItem. Each
 * mutator method changes the list in place and then calls notifyDataSetChanged, so the whole list
 * is redrawn rather than single rows. Click and long-click listeners are attached once per holder
 * when it is created. At click time they look up the holder's current adapter position and pass
 * the item to the one ItemClickListener set through setItemListener. Subclasses can turn clicks
 * off per view type by overriding isItemEnabled.
 */
package com.evdalix.android.hr.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import holder.ViewHolder;

import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * This is the caller's own list instance from the constructor, not a copy, so changes made by
     * either side are visible to the other.
     */
    public List<T> items;
    public int layoutRes;
    public LayoutInflater inflater;
    public Context context;

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean containsItem(T item) {
        return items.contains(item);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Only the upper bound is checked: a position equal to size returns null, but a negative
     * position still reaches List.get and throws.
     */
    public T getItem(int position) {
        if (position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * getAdapterPosition returns NO_POSITION while the holder has no current position, and the
     * click handlers check for that.
     */
    public int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public interface ItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T item, int position);

        boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The position is stored on the holder before binding, but the click listeners do not read
        // it; they ask getPosition at click time instead.
        viewHolder.setPosition(position);
        this.bindItem(viewHolder, this.items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType only goes on to bindItemListeners; every row is inflated from the same
        // layoutRes.
        final ViewHolder holder = ViewHolder.get(this.context, null, parent, this.layoutRes, -1);
        // setup on click listeners
        this.bindItemListeners(parent, holder, viewType);
        return holder;
    }

    public void removeItemAt(int index) {
        this.items.remove(index);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItem(int index, T item) {
        this.items.set(index, item);
        notifyDataSetChanged();
    }

    /**
     * If originalItem is not in the list, indexOf gives -1 and the List.set inside setItem throws
     * IndexOutOfBoundsException.
     */
    public void replaceItem(T originalItem, T newItem) {
        int index = this.items.indexOf(originalItem);
        this.setItem(index, newItem);
    }

    public abstract void bindItem(ViewHolder viewHolder, T item);

    public BaseRecycleAdapter(Context context, int layoutRes, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.items = items;
    }

    /**
     * The listeners capture the holder rather than a position, so a recycled or shifted row
     * reports its current index. Clicks are quietly ignored while no listener is set.
     */
    public void bindItemListeners(final ViewGroup parent, final ViewHolder holder, int viewType) {
        if (!isItemEnabled(viewType)) {
            return;
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    int position = getPosition(holder);
                    // A holder can lose its position, for example after its item is removed and
                    // before the next layout; using it then would make items.get throw.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemListener.onItemClick(parent, v, items.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    int position = getPosition(holder);
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // The returned value tells the framework whether the long press was consumed;
                    // false lets normal handling go on.
                    return itemListener.onItemLongClick(parent, v, items.get(position), position);
                }

                return false;
            }
        });
    }

    /**
     * Return true if enable item click.
     *
     * @param viewType the view type
     * @return true if item click enabled.
     */
    public boolean isItemEnabled(int viewType) {
        return true;
    }

    /**
     * There is one listener per adapter, read at each click, so replacing it affects rows that
     * already exist.
     */
    private ItemClickListener itemListener;

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
