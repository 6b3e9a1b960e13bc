/*
 * Clamps a long into [min, max]; when min exceeds max the result is min.
 */
package unnamed;

public final class NumberUtil {
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
