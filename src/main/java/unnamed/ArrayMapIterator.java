/*
 * An iterator bounded by the map's live size, so a removal made through it also shrinks the limit
 * that hasNext checks.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks an ArrayMap by index: kind 1 yields keys, other kinds values. remove writes through. */
public final class ArrayMapIterator implements Iterator {
    public final ArrayMap map;
    public final int kind;
    public int index;
    public boolean canRemove;

    public ArrayMapIterator(ArrayMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < map.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Allows exactly one remove after each next.
        canRemove = true;
        int current = index++;
        switch (kind) {
            case 1:
                return map.keyAt(current);
            default:
                return map.values[current];
        }
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        // index has already moved past the returned entry. Stepping it back and removing there
        // lets the next entry shift into that slot, so it is not skipped. For example, after next
        // returns entry 2, index is 3; remove deletes entry 2 and leaves index at 2.
        map.removeAt(--index);
        canRemove = false;
    }
}
