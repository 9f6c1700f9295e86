/*
 * Lets a ViewPager page through views made by a RecyclerView adapter and reuses ViewHolders across
 * pages. instantiateItem takes a holder of the page's type from the pool or creates one, binds it
 * and adds its view; destroyItem removes the view and returns the holder to the pool. The holder
 * itself is the page key that isViewFromObject matches.
 */
package app.vlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pool.RecycledPoolWrapper;

public abstract class RecyclerPagerAdapter<VH extends RecyclerView.ViewHolder> extends PagerAdapter {
    private RecyclerView.Adapter<VH> adapter;
    private RecycledPoolWrapper recycledPool;

    public RecyclerPagerAdapter(RecyclerView.Adapter<VH> adapter, RecyclerView.RecycledViewPool recycledViewPool) {
        this.adapter = adapter;
        // An existing RecycledPoolWrapper is used directly; any other pool is wrapped.
        if (recycledViewPool instanceof RecycledPoolWrapper) {
            this.recycledPool = (RecycledPoolWrapper) recycledViewPool;
        } else {
            this.recycledPool = new RecycledPoolWrapper(recycledViewPool);
        }
    }

    public abstract void bindView(VH vh, int i);

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object object) {
        // Only ViewHolder page objects are removed and recycled; any other object is left alone.
        if (object instanceof RecyclerView.ViewHolder) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) object;
            viewGroup.removeView(viewHolder.itemView);
            this.recycledPool.putRecycledView(viewHolder);
        }
    }

    @Override
    public abstract int getCount();

    public abstract int getItemType(int i);

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        int itemType = getItemType(i);
        RecyclerView.ViewHolder recycledView = this.recycledPool.getRecycledView(itemType);
        if (recycledView == null) {
            // The adapter creates a new holder only when the pool has none of this type.
            recycledView = this.adapter.createViewHolder(viewGroup, itemType);
        }
        bindView((VH) recycledView, i);
        viewGroup.addView(recycledView.itemView, new ViewPager.LayoutParams());
        return recycledView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        if (!(obj instanceof RecyclerView.ViewHolder)) {
            return false;
        }
        return ((RecyclerView.ViewHolder) obj).itemView == view;
    }
}
