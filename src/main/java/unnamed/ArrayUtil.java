package unnamed;

public final class ArrayUtil {
    public static int binarySearchFloor(long[] array, long value) {
        return ObjectUtil.binarySearchFloor(array, value, true);
    }
}
