/*
 * Immutable hash set backed by two arrays. elements holds the members in order and serves copying,
 * the list view and iteration. table is an open-addressed hash table that contains searches by
 * linear probing. The hash code is computed up front and passed in. EMPTY_SET uses one shared
 * empty array for both.
 */
package unnamed;

import java.util.Iterator;

public final class RegularImmutableSet extends ConfigHolder {
  public static final Object[] EMPTY_ARRAY = new Object[0];
  public static final RegularImmutableSet EMPTY_SET = new RegularImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);
  public final transient int size;
  public final transient Object[] table;
  public final transient int hash;
  public final transient int mask;
  public final transient Object[] elements;

  public RegularImmutableSet(int hash, int mask, int size, Object[] elements, Object[] table) {
    this.elements = elements;
    this.hash = hash;
    this.table = table;
    this.mask = mask;
    this.size = size;
  }

  @Override
  public final int copyInto(Object[] destination) {
    Object[] source = this.elements;
    // Copies only the first size entries of elements and returns that count.
    int count = this.size;
    System.arraycopy(source, 0, destination, 0, count);
    return count;
  }

  @Override
  public final int getSize() {
    return this.size;
  }

  @Override
  public final int getStart() {
    return 0;
  }

  @Override
  public final boolean contains(Object obj) {
    if (obj != null) {
      Object[] table = this.table;
      // A null argument or an empty table means the answer is always false.
      if (table.length != 0) {
        int mask = this.mask;
        // Smeared hash, then linear probing through the table
        int index = Integer.rotateLeft(obj.hashCode() * -862048943, 15) * 461845907;
        while (true) {
          // Masking wraps the probe back to the start of the table; for example, with mask 7,
          // index 8 becomes slot 0.
          int slot = index & mask;
          Object candidate = table[slot];
          // A null slot ends the probe, so the table must hold at least one null for a miss to
          // stop.
          if (candidate == null) {
            return false;
          }
          if (candidate.equals(obj)) {
            return true;
          }
          index = slot + 1;
        }
      }
    }
    return false;
  }

  @Override
  public final Object[] getElements() {
    return this.elements;
  }

  @Override
  public final ImmutableSequence asList() {
    return ImmutableSequence.fromArray(this.size, this.elements);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final Iterator iterator() {
    // Iteration follows the order of elements, not the order of the hash table.
    return asList().listIterator(0);
  }

  @Override
  public final int size() {
    return this.size;
  }
}
