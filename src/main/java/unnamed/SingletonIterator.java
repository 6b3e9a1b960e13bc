/*
 * Iterates over exactly one value, which may be null; after it is returned, hasNext reports false
 * and next throws NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingletonIterator extends IteratorBase {
  public final Object value;
  public boolean done;

  public SingletonIterator(Object value) {
    super(1);
    this.value = value;
  }

  public final boolean hasNext() {
    return !this.done;
  }

  public final Object next() {
    if (this.done) {
      throw new NoSuchElementException();
    }
    this.done = true;
    return this.value;
  }
}
