package app.vlayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.b_2;

import java.util.List;

public abstract class LayoutHelperList implements Iterable<b_2> {
    public LayoutHelperList() {
    }

    public abstract Iterable<b_2> helperIterable();

    @Nullable
    public abstract b_2 getHelper(int position);

    public abstract void setHelpers(@Nullable List<b_2> list);

    @NonNull
    public abstract List<b_2> getHelpers();
}
