package app.xml;

/**
 * An unchecked wrapper for a failure to read XML into a bean.
 */
public class ParseWrapperException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ParseWrapperException(Throwable cause) {
        super(cause);
    }
}
