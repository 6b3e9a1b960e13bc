package unnamed;

import java.util.AbstractList;

/** The keys (offset 0) or the values (offset 1) of an alternating key-value array, as a list. */
public final class KeysOrValuesAsList extends AbstractList<Object> {
    public final Object[] array;
    public final int offset;
    public final int size;

    public KeysOrValuesAsList(Object[] array, int offset, int size) {
        this.array = array;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        ObjectsUtil.checkElementIndex(index, size);
        return array[2 * index + offset];
    }

    @Override
    public int size() {
        return size;
    }
}
