/*
 * Guards that throw on false: arguments through failArgument with no message, state with the
 * caller's message.
 */
package unnamed;

public final class CheckUtil {
    public static void checkArgument(boolean valid) {
        if (!valid) {
            failArgument();
        }
    }

    public static void failArgument() {
        throw new IllegalArgumentException();
    }

    public static void checkState(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
