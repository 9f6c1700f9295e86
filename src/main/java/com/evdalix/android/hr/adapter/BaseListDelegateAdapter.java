/*
 * Base for vlayout list sections in which every row uses one layout and subclasses only fill a
 * CommonViewHolder through bindItem. The caller's list is kept by reference, and each mutator
 * changes it and then calls notifyDataSetChanged. onBindViewHolder records the bound position on
 * the holder. Click and long-click handlers are attached once per created holder and read that
 * recorded position to pass the current item and its index to the OnItemActionListener.
 */
package com.evdalix.android.hr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import app.ui.adapter.CommonViewHolder;

import java.util.List;

public abstract class BaseListDelegateAdapter<T> extends DelegateAdapter.Adapter<CommonViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Layout identifier passed to CommonViewHolder.create for every holder; the viewType argument
     * that RecyclerView passes to onCreateViewHolder does not choose the layout.
     */
    public int viewType;
    public List<T> items;
    private OnItemActionListener listener;

    private LayoutHelper layoutHelper;

    public BaseListDelegateAdapter(Context context,  int viewType, List<T> items, LayoutHelper layoutHelper) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.viewType = viewType;
        this.items = items;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public void addItem(T item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Positions at or past the end return null instead of throwing; a negative position still
     * reaches List.get, which throws IndexOutOfBoundsException.
     */
    public T getItem(int position) {
        if (position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean containsItem(T item) {
        return this.items.contains(item);
    }

    public List<T> getItems() {
        return items;
    }

    public int getViewHolderPosition(CommonViewHolder holder) {
        return holder.getItemPosition();
    }

    public interface OnItemActionListener<T> {

        void onItemClick(ViewGroup parent, View view, T item, int position);

        boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
    }

    /**
     * bindClickListeners calls this with the view type it was given, once per created holder;
     * returning false leaves that holder's root without click or long-click handlers.
     */
    public boolean isClickable(int position) {
        return true;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Stored before bindItem so the handlers, which were built once in onCreateViewHolder, can
        // find which item this recycled holder now shows.
        holder.setItemPosition(position);
        bindItem(holder, items.get(position));
    }

    public abstract void bindItem(CommonViewHolder holder, T item);

    @Override
    public CommonViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.create(context, null, parent, this.viewType, -1);
        // Handlers are attached here rather than in onBindViewHolder, so rebinding a recycled
        // holder does not add them again.
        bindClickListeners(parent, holder, viewType);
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

    public void replaceItems(List<T> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setItem(int index, T item) {
        items.set(index, item);
        notifyDataSetChanged();
    }

    public void replaceItem(T oldItem, T newItem) {
        // An oldItem that is not in the list gives indexOf -1, and List.set then throws
        // IndexOutOfBoundsException; with duplicate entries only the first equal one is replaced.
        setItem(items.indexOf(oldItem), newItem);
    }

    public void bindClickListeners(final ViewGroup parent, final CommonViewHolder holder, int viewType) {
        if (!isClickable(viewType)) return;
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from items at tap time, using the position stored at the last
                // bind.
                if (listener != null) {
                    int position = getViewHolderPosition(holder);
                    listener.onItemClick(parent, v, items.get(position), position);
                }
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    int position = getViewHolderPosition(holder);
                    return listener.onItemLongClick(parent, v, items.get(position), position);
                }
                // With no listener the long click is reported as not consumed, so the framework
                // continues its own handling.
                return false;
            }
        });
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
