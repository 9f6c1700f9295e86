package holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;

/**
 * The views of one item of a RecyclerView (BaseRecycleAdapter): the bindings are those of
 * listadapter.ViewHolder, kept for the item view.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final listadapter.ViewHolder views;

    public ViewHolder(Context context, View itemView, int layoutId) {
        super(itemView);
        views = new listadapter.ViewHolder(context, itemView, layoutId);
    }

    /**
     * A holder for a new item view inflated from layoutId into parent (not attached); convertView
     * is not reused (RecyclerView recycles holders itself) and may be null.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false), layoutId);
        holder.setPosition(position);
        return holder;
    }

    public View getConvertView() {
        return itemView;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Records the position of the item bound to this holder.
     */
    public void setPosition(int position) {
        views.setPosition(position);
    }

    public <V extends View> V getView(int viewId) {
        return views.getView(viewId);
    }

    public <V extends View> V findView(int viewId) {
        return views.getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        views.setText(viewId, text);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        views.setTextColorRes(viewId, colorRes);
    }

    public void setImageResource(int viewId, int resId) {
        views.setImageResource(viewId, resId);
    }

    public void setVisible(int viewId, boolean visible) {
        views.setVisible(viewId, visible);
    }

    public void setImageUrl(int viewId, String url, int placeholderId) {
        views.setImageUrl(viewId, url, placeholderId);
    }

    public void setImageUrl(int viewId, String url, int placeholderId, Transformation<Bitmap> transformation) {
        views.setImageUrl(viewId, url, placeholderId, transformation);
    }

    public void setImage(int viewId, String url, int placeholderId, Transformation<Bitmap> transformation) {
        views.setImageUrl(viewId, url, placeholderId, transformation);
    }

    public void loadImage(int viewId, String url, int placeholderId, Transformation<Bitmap> transformation) {
        views.setImageUrl(viewId, url, placeholderId, transformation);
    }
}
