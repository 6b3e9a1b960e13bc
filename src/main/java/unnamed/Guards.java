/*
 * Each call to fail throws IllegalStateException with the given message, so it never returns.
 */
package unnamed;

public final class Guards {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
