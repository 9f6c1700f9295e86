/*
 * Wraps an item layout with a per-holder cache of its child views, so repeated lookups by id hit a
 * SparseArray instead of walking the view tree. create follows the convertView reuse pattern: with
 * no view it inflates the layout and the constructor stores the holder as the root view's tag, and
 * a later call passing that view gets the same holder back from the tag with only its position
 * updated. The setters resolve the child through findView and return the holder so calls can be
 * chained.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
* 万能的RecyclerView 的 ViewHolder 的封装
* */
public class CommonViewHolder extends RecyclerView.ViewHolder{

    private View view;
    private SparseArray<View> views;// 用于缓存控件 避免重复查找
    /**
     * Position of the row currently shown; updated on reuse in create or through setItemPosition.
     */
    private int position;
    /**
     * Stays 0 unless the holder was built by create with a null convertView.
     */
    private int layoutId;
    private Context context;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        this.position = position;
        views = new SparseArray<>();
        // Storing the holder as the root's tag is what lets create recover it from a recycled
        // convertView.
        view.setTag(this);
    }

    /**
     * 获取ViewHolder 对象
     */
    public static CommonViewHolder create(
            Context context,
            View convertView,
            ViewGroup parent,
            int layoutId,
            int position){

        if(convertView==null){  // 之前没有view则新建
            View itemView = LayoutInflater.from(context)
                    .inflate(layoutId,parent,false);
            CommonViewHolder holder = new CommonViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
            return holder;
        }else{ // 复用原有view
            // The convertView's tag must be a CommonViewHolder, or this cast throws
            // ClassCastException. The holder keeps the layoutId it was first created with; the
            // layoutId argument is not compared here.
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public View getRootView(){
        return view;
    }

    public int getItemPosition(){
        return position;
    }

    public void setItemPosition(int position){
        this.position = position;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * 获取对应Id 的 子 View 对象
     */
    public <T extends View> T findView(int viewId){
        View childView = views.get(viewId);
        // The first lookup for an id walks the view tree and caches the result; later calls for
        // the same id return the cached view.
        if(childView==null){
            childView = view.findViewById(viewId);
            views.put(viewId,childView);
        }
        // Unchecked cast: the caller chooses T, so asking for the wrong widget type fails with
        // ClassCastException where the result is assigned.
        return (T) childView;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public CommonViewHolder loadImage(int viewId, String url, int placeholderId, Transformation<Bitmap> bitmapTransformation) {
        ImageView imageView = findView(viewId);

        // The placeholder shows while the URL loads; when a transformation is given it is applied
        // to the loaded bitmap, otherwise the image is shown as loaded.
        if (bitmapTransformation != null) {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeholderId)
                    .transform(bitmapTransformation)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeholderId)
                    .into(imageView);
        }

        return this;
    }

    /**
     * 为 Id 为viewId 的子View 添加点击事件
     */
    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener){
        findView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener longClickListener){
        findView(viewId).setOnLongClickListener(longClickListener);
        return this;
    }

    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag){
        findView(viewId).setTag(key, tag);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag){
        findView(viewId).setTag(tag);
        return this;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

}
