/*
 * Read-only list iterator over an ImmutableSequence with a cursor that sits between elements. next
 * returns the element at the cursor and then advances; previous steps back and then returns. The
 * size is fixed at construction, and add and set always throw.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ElementListIterator extends IteratorBase implements ListIterator {
    public final int size;
    public int cursor;
    public final ImmutableSequence list;

    public final Object getElement(int index) {
        return this.list.get(index);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.cursor;
        this.cursor = i + 1;
        return getElement(i);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int i = this.cursor - 1;
        this.cursor = i;
        return getElement(i);
    }

    @Override
    public final int previousIndex() {
        // Returns -1 when the cursor is at the start.
        return this.cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    public ElementListIterator(ImmutableSequence list, int index) {
        super(1);
        // index may equal size, which puts the cursor after the last element. For three elements,
        // index 3 is accepted and hasNext is false, while 4 or -1 throws.
        int size = list.size();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(ObjectsUtil.badPositionIndex(index, size, "index"));
        }
        this.size = size;
        this.cursor = index;
        this.list = list;
    }
}
