/*
 * Iterates either a ReadOnlyList (kind 0) or a ViewGroup's children (any other kind), using one
 * shared position index. Kind 0 rejects remove. For a ViewGroup, remove deletes the child that
 * next last returned and steps the position back.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class CompositeIterator implements Iterator {
    public int position;
    public final int kind;
    public final Object source;

    public CompositeIterator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void remove() {
        switch (kind) {
            default:
                ((ViewGroup) source).removeViewAt(--position);
                return;
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            default:
                return position < ((ViewGroup) source).getChildCount();
            case 0:
                return position < ((ReadOnlyList) source).getSize();
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                if (hasNext()) {
                    return ((ReadOnlyList) source).get(position++);
                }
                throw new NoSuchElementException();
            default:
                View childAt = ((ViewGroup) source).getChildAt(position++);
                if (childAt == null) {
                    throw new IndexOutOfBoundsException();
                }
                return childAt;
        }
    }
}
