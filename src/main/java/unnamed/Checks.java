/*
 * checkNotNull returns its argument unchanged, so it can wrap an expression; fail always throws
 * IllegalArgumentException.
 */
package unnamed;

public final class Checks {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
