package listadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

import android.graphics.drawable.Drawable;

/**
 * The views of one row of a list (ItemAdapter): looked up once by id and kept, with setters for
 * the usual bindings. The row view keeps its holder as its tag, so a recycled row reuses it.
 */
public class ViewHolder {
    /** The layout the row was inflated from; rows of several layouts tell them apart by it. */
    public final int layoutId;
    private final Context context;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();
    private int position;

    public ViewHolder(Context context, View convertView, int layoutId) {
        this.context = context;
        this.convertView = convertView;
        this.layoutId = layoutId;
        convertView.setTag(this);
    }

    /**
     * The holder of convertView when it is a row of the same layout, otherwise a new row inflated
     * from layoutId into parent (not attached).
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder == null || holder.layoutId != layoutId) {
            holder = new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false), layoutId);
        }
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The row's view with the given id.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    /**
     * Shows the view when visible is true, otherwise removes it from the layout (GONE).
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the image at url into the ImageView; placeholderId shows while it loads and when it
     * fails.
     */
    public void setImageUrl(int viewId, String url, int placeholderId) {
        setImageUrl(viewId, url, placeholderId, null);
    }

    /**
     * As setImageUrl(viewId, url, placeholderId), the bitmap changed by transformation when it
     * is not null.
     */
    public void setImageUrl(int viewId, String url, int placeholderId, Transformation<Bitmap> transformation) {
        ImageView view = getView(viewId);
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId);
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(view);
    }
}
