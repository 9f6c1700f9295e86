package meta;

/**
 * How long an annotation is kept; the value of {@link RetentionLevel}.
 */
public enum RetentionKind {
    /** Kept in the compiled class file, not visible to reflection. */
    BINARY
}
