/*
 * Iterator adapter whose constructor picks a mode. Mode 0 walks map entries, yields each value and
 * supports remove. Mode 1 walks a holder's key strings, yields each one normalized through
 * StringExtensions as a String, and rejects remove as read-only.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MappedIterator implements Iterator
 {

  public final int mode;
  public final Iterator iterator;

  public MappedIterator(Iterator iterator) {
    this.mode = 0;
    // getClass() acts as a null check, so a null iterator fails here and not on first use.
    iterator.getClass();
    this.iterator = iterator;
  }

  public MappedIterator(KeyListHolder holder) {
    this.mode = 1;
    this.iterator = holder.keys.iterator();
  }

  @Override
  public final boolean hasNext() {
    switch (mode) {
      case 0: {
        return iterator.hasNext();
      }
      default: {
        return iterator.hasNext();
      }
    }
  }

  @Override
  public final Object next() {
    String key;
    Object value;

    switch (mode) {
      case 0: {
        var entry = (Map.Entry) iterator.next();
        value = entry.getValue();
        break;
      }
      default: {
        key = (String) iterator.next();
        // A null key throws NullPointerException here, before normalization.
        key.getClass();

        value = StringExtensions.normalize(key).toString();
      }
    }

    return value;
  }

  @Override
  public final void remove() {
    switch (mode) {
      case 0: {
        iterator.remove();
        break;
      }

      default: {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
    }
  }
}
