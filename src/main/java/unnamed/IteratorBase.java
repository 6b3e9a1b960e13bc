/*
 * Subclasses supply hasNext and next. remove is final, so no subclass can allow removal.
 */
package unnamed;

import java.util.Iterator;

/** Iterator that refuses remove. */
public abstract class IteratorBase implements Iterator {
    public IteratorBase(int unused) {
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
