package listadapter;

/**
 * The row kinds of an ItemAdapter whose rows use several layouts.
 */
public interface ViewTypeResolver<T> {

    /** The kind of the row at position (any int; the adapter numbers the kinds itself). */
    int getItemViewType(int position, T item);

    /** The layout of rows of that kind. */
    int getLayoutId(int viewType, T item);

    /** How many kinds there are. */
    int getViewTypeCount();
}
