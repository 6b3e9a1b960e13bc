/*
 * Read-only list backed by an array. fromArray shares the caller's array, and copyOf clones it.
 * get checks the index against size, not the array length, so slots past size stay hidden.
 * Iteration goes through ElementListIterator.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ListIterator;
import java.util.RandomAccess;

/** Immutable list over the first size slots of an array, serialised as SerializedImmutableList. */
public final class ImmutableSequence extends AbstractList implements RandomAccess, Serializable {
    /**
     * Shared iterator over an empty sequence, so callers need not allocate one.
     */
    public static final ElementListIterator emptyIterator =
            new ElementListIterator(new ImmutableSequence(0, new Object[0]), 0);
    /**
     * Transient because writeReplace serializes a SerializedImmutableList in place of these
     * fields.
     */
    public final transient int size;
    public final transient Object[] array;

    private ImmutableSequence(int size, Object[] array) {
        this.size = size;
        this.array = array;
    }

    /** Shares the array, whose first size slots must not change afterwards. */
    public static ImmutableSequence fromArray(int size, Object[] array) {
        return new ImmutableSequence(size, array);
    }

    public static ImmutableSequence copyOf(Object[] elements) {
        // The clone separates the list from the caller's array, so later writes to elements do not
        // show; a 3-element array gives size 3.
        return new ImmutableSequence(elements.length, elements.clone());
    }

    @Override
    public Object get(int index) {
        // Valid indexes are 0 to size-1 even when the array is longer; for example, size 2 over a
        // 5-slot array rejects get(2).
        ObjectsUtil.checkElementIndex(index, size);
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ElementListIterator(this, index);
    }

    private Object writeReplace() {
        // toArray copies only the first size elements, through the list's own iteration.
        return new SerializedImmutableList(toArray());
    }
}
