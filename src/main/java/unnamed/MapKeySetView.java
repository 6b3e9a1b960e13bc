/*
 * Live key-set view of a MultimapStore map whose values are collections. Reads delegate to the
 * map. Removing a key through this view clears its value collection and subtracts that
 * collection's size from the owner's totalSize.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapKeySetView extends SetBase {
   public final Map map;
   public final MultimapStore owner;

   public MapKeySetView(MultimapStore owner, Map map) {
      super();
      this.owner = owner;
      // The getClass call throws NullPointerException on a null map before it is stored.
      map.getClass();
      this.map = map;
   }

   /**
    * Removes entries one at a time through this view's iterator rather than calling map.clear().
    */
   public final void clear() {
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         iterator.next();
         iterator.remove();
      }

   }

   public final boolean contains(Object key) {
      return this.map.containsKey(key);
   }

   public final boolean containsAll(Collection keys) {
      return this.map.keySet().containsAll(keys);
   }

   public final boolean equals(Object other) {
      boolean equal;
      // Equal when other is this object or equals the map's key set, so it matches any set with
      // the same keys.
      if (this != other && !this.map.keySet().equals(other)) {
         equal = false;
      } else {
         equal = true;
      }

      return equal;
   }

   public final int hashCode() {
      return this.map.keySet().hashCode();
   }

   public final boolean isEmpty() {
      return this.map.isEmpty();
   }

   public final Iterator iterator() {
      Iterator entries = this.map.entrySet().iterator();
      return new OwnerIterator(this, entries);
   }

   public final boolean remove(Object key) {
      // For example, a key mapped to [a, b] gives count 2, lowers totalSize by 2 and returns true.
      // A key mapped to an empty collection is still removed from the map but returns false.
      Collection values = (Collection)this.map.remove(key);
      int count;
      if (values != null) {
         count = values.size();
         values.clear();
         this.owner.totalSize -= count;
      } else {
         count = 0;
      }

      boolean removed;
      if (count > 0) {
         removed = true;
      } else {
         removed = false;
      }

      return removed;
   }

   public final int size() {
      return this.map.size();
   }
}
