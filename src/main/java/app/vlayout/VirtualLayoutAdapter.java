package app.vlayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.b_2;

import java.util.List;

public abstract class VirtualLayoutAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @NonNull
    public VirtualLayoutManager virtualLayoutManager;

    public VirtualLayoutAdapter(@NonNull VirtualLayoutManager layoutManager) {
        virtualLayoutManager = layoutManager;
    }

    @NonNull
    public List<b_2> getHelpers() {
        return virtualLayoutManager.x();
    }

    public void setHelpers(List<b_2> helpers) {
        virtualLayoutManager.J(helpers);
    }

}
