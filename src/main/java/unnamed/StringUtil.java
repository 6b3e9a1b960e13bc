/*
 * Small string helpers for concatenation and lower-casing with a fixed locale.
 */
package unnamed;

import java.util.Locale;

public final class StringUtil {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Puts prefix before value, e.g. concat(3, "v") gives "v3".
     */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String lowerCase(String text) {
        // Locale.US gives the same result on every device locale, e.g. "I" always becomes "i",
        // even under a Turkish locale.
        return text.toLowerCase(Locale.US);
    }
}
