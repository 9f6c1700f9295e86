package core.callback;

/**
 * A predicate over two long values and a boolean flag.
 */
public interface LongPairPredicate {
  /**
   * Evaluates this predicate on the given arguments.
   *
   * @param t first argument
   * @param u second argument
   * @param v flag argument
   * @return predicate result
   */
  boolean test(long t, long u, boolean v);
}
