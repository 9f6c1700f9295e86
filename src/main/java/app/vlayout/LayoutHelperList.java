/*
 * Abstract contract for a set of vlayout LayoutHelpers: iterate them, look one up by position, and
 * read or replace them as a list.
 */
package app.vlayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public abstract class LayoutHelperList implements Iterable<LayoutHelper> {
    public LayoutHelperList() {
    }

    public abstract Iterable<LayoutHelper> helperIterable();

    /**
     * May return null.
     */
    @Nullable
    public abstract LayoutHelper getHelper(int position);

    public abstract void setHelpers(@Nullable List<LayoutHelper> list);

    @NonNull
    public abstract List<LayoutHelper> getHelpers();
}
