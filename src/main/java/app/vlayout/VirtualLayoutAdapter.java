/*
 * RecyclerView adapter base that keeps its LayoutHelpers in a VirtualLayoutManager. getHelpers and
 * setHelpers pass straight through to the manager, so the adapter holds no helper list of its own.
 */
package app.vlayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public abstract class VirtualLayoutAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Public and reassignable; helper calls always go to the current manager.
     */
    @NonNull
    public VirtualLayoutManager virtualLayoutManager;

    public VirtualLayoutAdapter(@NonNull VirtualLayoutManager layoutManager) {
        virtualLayoutManager = layoutManager;
    }

    @NonNull
    public List<LayoutHelper> getHelpers() {
        return virtualLayoutManager.getLayoutHelpers();
    }

    public void setHelpers(List<LayoutHelper> helpers) {
        virtualLayoutManager.setLayoutHelpers(helpers);
    }

}
