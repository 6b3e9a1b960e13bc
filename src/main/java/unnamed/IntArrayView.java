/*
 * Exposes the slice of an int array from `from` (inclusive) to `to` (exclusive) as a List of
 * Integer that reads and writes the array directly. Sub-lists share the same array, so a write
 * through any view shows in every view over it. Searches run over absolute array positions and
 * subtract `from` to give list indices.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList<Integer> implements RandomAccess, Serializable {
  private static final long serialVersionUID = 0L;
  public final int[] array;
  public final int from;
  public final int to;

  public IntArrayView(int from, int to, int[] array) {
    this.array = array;
    this.from = from;
    this.to = to;
  }

  public final boolean contains(Object o) {
    return o instanceof Integer && AtomicHelper.indexOf(this.array, ((Integer) o).intValue(), this.from, this.to) != -1;
  }

  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    // Another view is compared element by element without boxing; any other object goes through
    // AbstractList's element-wise equality.
    if (object instanceof IntArrayView) {
      IntArrayView that = (IntArrayView) object;
      int size = size();
      if (that.size() != size) {
        return false;
      }
      for (int i = 0; i < size; i++) {
        if (this.array[this.from + i] != that.array[that.from + i]) {
          return false;
        }
      }
      return true;
    }
    return super.equals(object);
  }

  public final Integer get(int index) {
    ObjectsUtil.checkElementIndex(index, size());
    return Integer.valueOf(this.array[this.from + index]);
  }

  public final int hashCode() {
    int result = 1;
    for (int i = this.from; i < this.to; i++) {
      // This follows List's hash formula, because an Integer hashes to its own value; elements 1,
      // 2 give (31*1+1)*31+2 = 994.
      result = (result * 31) + this.array[i];
    }
    return result;
  }

  public final int indexOf(Object o) {
    if (o instanceof Integer) {
      int i = AtomicHelper.indexOf(this.array, ((Integer) o).intValue(), this.from, this.to);
      if (i >= 0) {
        // Converts the array position to a list index: with from = 2, a match at array index 5
        // gives 3.
        return i - this.from;
      }
    }
    return -1;
  }

  public final boolean isEmpty() {
    // Returns false unconditionally; subList hands back the shared empty list instead of building
    // an empty view.
    return false;
  }

  public final int lastIndexOf(Object o) {
    int i;
    if (o instanceof Integer) {
      int value = ((Integer) o).intValue();
      i = this.to - 1;
      while (true) {
        // The scan runs backward from to - 1 and stops below from, so the last match inside the
        // slice is found.
        if (i < this.from) {
          i = -1;
          break;
        } else if (this.array[i] == value) {
          break;
        } else {
          i--;
        }
      }
      if (i >= 0) {
        return i - this.from;
      }
    }
    return -1;
  }

  public final Integer set(int index, Integer element) {
    Integer result;
    ObjectsUtil.checkElementIndex(index, size());
    int arrayIndex = this.from + index;
    int[] array = this.array;
    result = Integer.valueOf(array[arrayIndex]);
    // A null element throws here, after the index check and before the write, so the slot keeps
    // its old value.
    element.getClass();
    array[arrayIndex] = element.intValue();
    return result;
  }

  public final int size() {
    return this.to - this.from;
  }

  public final List<Integer> subList(int fromIndex, int toIndex) {
    ObjectsUtil.checkPositionIndexes(fromIndex, toIndex, size());
    if (fromIndex == toIndex) {
      return Collections.EMPTY_LIST;
    }
    return new IntArrayView(this.from + fromIndex, this.from + toIndex, this.array);
  }

  public final String toString() {
    // The capacity guesses about five characters per element.
    StringBuilder sb = new StringBuilder(size() * 5);
    sb.append('[');
    sb.append(this.array[this.from]);
    for (int j = this.from + 1; j < this.to; j++) {
      sb.append(", ");
      sb.append(this.array[j]);
    }
    return sb.append(']').toString();
  }
}
