/*
 * A small map kept in key and value arrays that share one index. Lookups compare keys with equals,
 * and ArrayMapIterator walks the entries by position.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** Map kept in two parallel arrays in insertion order; lookups scan the keys. */
public class ArrayMap {
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int size;

    public int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public Object keyAt(int index) {
        return keys[index];
    }

    /**
     * Shifts the later entries left by one to keep insertion order, then nulls the freed last slot
     * so it keeps no stale reference. For example, with size 3 and index 0, moved is 2.
     */
    public void removeAt(int index) {
        int moved = size - index - 1;
        System.arraycopy(keys, index + 1, keys, index, moved);
        System.arraycopy(values, index + 1, values, index, moved);
        size--;
        keys[size] = null;
        values[size] = null;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void clear() {
        // Only the used part is nulled. The arrays keep their length.
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(values, 0, size, null);
        size = 0;
    }
}
