package app.ui.adapter;

/**
 * Interface used by adapter to get data.
 */
public interface ItemSource {

    /**
     * Gets the number of items.
     */
    int size();

    /**
     * Gets the limit set for this source, -1 if none was given.
     */
    int getLimit();

    /**
     * Gets item in the specific position.
     */
    String getItem(int position);
}
