package unnamed;

public abstract class AbstractBase {
    public static boolean equalsOrBothNull(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static Object getLast(ImmutableSequence list) {
        return list.get(list.size() - 1);
    }
}
