package unnamed;

import java.util.Objects;

public abstract class AbstractBase {
    /** The version tags of the ART profile formats: S and up, O MR1, and P to R. */
    public static final byte[] VERSION_S = {48, 49, 53, 0};
    public static final byte[] VERSION_O_MR1 = {48, 48, 57, 0};
    public static final byte[] VERSION_P = {48, 49, 48, 0};

    public static boolean equalsOrBothNull(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static Object getLast(ImmutableSequence list) {
        return list.get(list.size() - 1);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Throws for a late-initialised property read before it was set. */
    public static void throwLateinit(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
