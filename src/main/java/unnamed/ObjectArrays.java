/*
 * Shared zero-length Object array that callers can reuse instead of allocating.
 */
package unnamed;

public final class ObjectArrays {
    public static final Object[] EMPTY_ARRAY = new Object[0];
}
