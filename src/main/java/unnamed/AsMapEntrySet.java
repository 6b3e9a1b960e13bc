/*
 * Presents a multimap's key-to-collection map as a set of entries, and removals and bulk changes
 * write back to the multimap. Membership is answered by the map's own entry set. Removal goes
 * through the store's backing map, so the removed key's values can be cleared and the store's
 * running total kept in step. Bulk removal and retention first try the base-class versions, then
 * fall back to entry-by-entry work when those throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class AsMapEntrySet extends SetBase<Map.Entry<Object, Collection<Object>>> {
  public final MultimapAsMap multimap;

  public AsMapEntrySet(MultimapAsMap multimap) {
    this.multimap = multimap;
  }

  public final void clear() {
    this.multimap.clear();
  }

  public final boolean contains(Object o) {
    Collection collection = this.multimap.map.entrySet();
    collection.getClass();
    try {
      // A lookup that throws ClassCastException or NullPointerException counts as absent instead
      // of propagating.
      return collection.contains(o);
    } catch (ClassCastException | NullPointerException e) {
      return false;
    }
  }

  public final boolean isEmpty() {
    return this.multimap.isEmpty();
  }

  public final Iterator<Map.Entry<Object, Collection<Object>>> iterator() {
    return new OwnerIterator(this.multimap);
  }

  public final boolean remove(Object o) {
    if (!contains(o)) {
      return false;
    }
    Map.Entry entry = (Map.Entry) o;
    Objects.requireNonNull(entry);
    MultimapStore multimapStore = this.multimap.multimap;
    Object key = entry.getKey();
    Map map = multimapStore.backingMap;
    map.getClass();
    Object removed = null;
    try {
      removed = map.remove(key);
    } catch (ClassCastException | NullPointerException e) {
    }
    // Clearing the removed collection and subtracting its former size keeps totalSize in step with
    // the values still stored; a key holding 3 values lowers it by 3.
    Collection<Object> collection = (Collection) removed;
    if (collection != null) {
      int size = collection.size();
      collection.clear();
      multimapStore.totalSize -= size;
    }
    return true;
  }

  public final boolean removeAll(Collection<?> collection) {
    try {
      // A null argument throws NullPointerException here, before any work is done.
      collection.getClass();
      return super.removeAll(collection);
    } catch (UnsupportedOperationException e) {
      boolean changed = false;
      Iterator<?> it = collection.iterator();
      while (it.hasNext()) {
        Object element = it.next();
        changed |= remove(element);
      }
      return changed;
    }
  }

  public final boolean retainAll(Collection<?> collection) {
    try {
      collection.getClass();
      return super.retainAll(collection);
    } catch (UnsupportedOperationException e) {
      int size = collection.size();
      // Only keys of entries actually present are kept, so retaining through keySet drops every
      // other key and its values.
      HashSet hashSet = new HashSet(Assertions.capacity(size));
      for (Object next : collection) {
        if (contains(next) && (next instanceof Map.Entry)) {
          hashSet.add(((Map.Entry) next).getKey());
        }
      }
      return this.multimap.keySet().retainAll(hashSet);
    }
  }

  public final int size() {
    return this.multimap.map.size();
  }
}
