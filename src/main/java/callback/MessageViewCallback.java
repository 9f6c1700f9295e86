package callback;

/**
 * The message tab (HomeMsgFragment) as its to-do and notice pages see it. Category 1 is the to-do
 * page, 2 the notice page.
 */
public interface MessageViewCallback {

    /**
     * A notice of the category was read: reload the categories and show one unread less.
     *
     * @param count the unread count before the notice was read
     */
    void decrementBadge(int category, String count);

    /** Shows the unread count of the category on its tab (and, for to-dos, on the home tab). */
    void updateBadge(int category, String count);

    /** Reloads every category (pull to refresh, or after a delete). */
    void onRefresh();
}
