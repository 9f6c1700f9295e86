package resource;

/**
 * A resource that can do expensive preparation (such as uploading a bitmap) before it is first
 * drawn.
 */
public interface Initializable {

    /**
     * Prepares the resource for drawing; called before it is first drawn.
     */
    void prepareForDraw();
}
