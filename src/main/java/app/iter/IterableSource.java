package app.iter;

import java.util.Iterator;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0010(\n\u0002\b\u0002\bf\u0018\0*\u0006\b\0\u0010\u0001 \u00012\u00020\u0002J\u000f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00028\u00000\u0003H\u00a6\u0002\u00a8\u0006\u0005", d2 = {
        "Lr3/h;", "T", "", "", "iterator", "kotlin-stdlib"}, k = 1, mv = {1, 5, 1})
public interface IterableSource<T> {
    @NotNull
    Iterator<T> iterator();
}
