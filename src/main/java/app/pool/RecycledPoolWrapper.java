package app.pool;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.RecycledViewPool} that keeps its view holders in another pool, so that
 * several adapters (for example the pages of a pager) can share that pool.
 */
public class RecycledPoolWrapper extends RecyclerView.RecycledViewPool {

    private final RecyclerView.RecycledViewPool pool;

    public RecycledPoolWrapper(RecyclerView.RecycledViewPool pool) {
        this.pool = pool;
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        return pool.getRecycledView(viewType);
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        pool.putRecycledView(scrap);
    }
}
