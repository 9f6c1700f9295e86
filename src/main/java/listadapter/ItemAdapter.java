package listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: each row is inflated from one layout (or from the layout a
 * ViewTypeResolver picks per item) and bound by convert (or bindView) through its ViewHolder.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> data;
    private final int layoutId;
    private final ViewTypeResolver<T> resolver;
    /** The resolver's kinds in the order the adapter met them: a kind's index is its view type. */
    private final List<Integer> viewTypes = new ArrayList<Integer>();

    public ItemAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.resolver = null;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public ItemAdapter(Context context, List<T> data, ViewTypeResolver<T> resolver) {
        this.context = context;
        this.layoutId = 0;
        this.resolver = resolver;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds the item to its row. By default it hands over to bindView.
     */
    public void convert(ViewHolder holder, T item) {
        bindView(holder, item);
    }

    /**
     * Binds the item to its row when convert is not overridden. Does nothing by default.
     */
    public void bindView(ViewHolder holder, T item) {
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return resolver == null ? 1 : resolver.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (resolver == null) {
            return 0;
        }
        Integer kind = resolver.getItemViewType(position, getItem(position));
        int index = viewTypes.indexOf(kind);
        if (index == -1) {
            viewTypes.add(kind);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layout = resolver == null ? layoutId
                : resolver.getLayoutId(resolver.getItemViewType(position, item), item);
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layout, position);
        convert(holder, item);
        return holder.getConvertView();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Shows the given list (the adapter keeps it, not a copy).
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Shows a copy of the given items instead of the current ones.
     */
    public void replaceAll(List<T> items) {
        this.data = new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        remove(position);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }
}
