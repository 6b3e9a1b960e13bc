/*
 * Presents the keys of an ArrayMap as a Collection that reads and writes the map directly.
 * Membership, size, iteration and removal all go through the map's indexOf, keyAt, removeAt and
 * size, so removing through the view removes the whole map entry. Clearing the view clears the
 * map, and adding is not supported.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ArraySetView implements Collection {
   public final ArrayMap map;

   public ArraySetView(ArrayMap map) {
      this.map = map;
   }

   public final boolean add(Object element) {
      throw new UnsupportedOperationException();
   }

   public final boolean addAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   public final void clear() {
      this.map.clear();
   }

   public final boolean contains(Object element) {
      return this.map.indexOf(element) >= 0;
   }

   /**
    * Returns true for an empty argument, and returns false at the first element that is not found.
    */
   public final boolean containsAll(Collection elements) {
      Iterator iterator = elements.iterator();

      do {
         if (!iterator.hasNext()) {
            return true;
         }
      } while(this.contains(iterator.next()));

      return false;
   }

   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   public final Iterator iterator() {
      return new ArrayMapIterator(this.map, 1);
   }

   public final boolean remove(Object element) {
      ArrayMap target = this.map;
      int index = target.indexOf(element);
      if (index >= 0) {
         target.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   public final boolean removeAll(Collection elements) {
      ArrayMap target = this.map;
      int count = target.size;
      boolean changed = false;

      // After a removal the loop steps the index back and lowers count, so the same index is
      // checked again against one fewer entry.
      for(int index = 0; index < count; ++index) {
         if (elements.contains(target.keyAt(index))) {
            target.removeAt(index);
            --index;
            --count;
            changed = true;
         }
      }

      return changed;
   }

   /**
    * Example: with keys a, b, c and elements {b}, a is removed at index 0, b is kept at index 0,
    * and c is removed at index 1, leaving only b.
    */
   public final boolean retainAll(Collection elements) {
      ArrayMap target = this.map;
      int count = target.size;
      boolean changed = false;

      for(int index = 0; index < count; ++index) {
         if (!elements.contains(target.keyAt(index))) {
            target.removeAt(index);
            --index;
            --count;
            changed = true;
         }
      }

      return changed;
   }

   public final int size() {
      return this.map.size;
   }

   public final Object[] toArray(Object[] array) {
      ArrayMap target = this.map;
      int count = target.size;
      Object[] result = array;
      // A too-short array is replaced by a new one of the same runtime component type, sized to
      // the key count; otherwise the given array is filled in place.
      if (array.length < count) {
         result = (Object[])Array.newInstance(array.getClass().getComponentType(), count);
      }

      for(int index = 0; index < count; ++index) {
         result[index] = target.keyAt(index);
      }

      // When the array is longer than needed, a null is written just after the last key, as the
      // Collection contract describes.
      if (result.length > count) {
         result[count] = null;
      }

      return result;
   }

   public final Object[] toArray() {
      ArrayMap target = this.map;
      int count = target.size;
      Object[] result = new Object[count];

      for(int index = 0; index < count; ++index) {
         result[index] = target.keyAt(index);
      }

      return result;
   }
}
