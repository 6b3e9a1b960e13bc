package unnamed;

public abstract class AbstractBase {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Throws for a late-initialised property read before it was set. */
    public static void throwLateinit(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
