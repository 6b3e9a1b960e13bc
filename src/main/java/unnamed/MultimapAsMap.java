/*
 * Map view of a multimap in which each key maps to its list of values. Reads and removals go
 * through the given map and keep the owning MultimapStore's total value count in step. get and
 * wrapEntry return each list wrapped with the store and key, using a random-access variant when
 * the list supports it. The entrySet and values views are created on first use and cached. The key
 * set is cached on the store itself. Equality, hash and string form come from the underlying map.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.RandomAccess;
import java.util.Set;
import java.util.SortedMap;

public class MultimapAsMap extends AbstractMap {
  public transient AsMapEntrySet entrySetView;
  public transient AsMapValues valuesView;
  public final transient Map map;
  public final MultimapStore multimap;

  public final KeyValuePair wrapEntry(Map.Entry entry) {
    Object key = entry.getKey();
    Collection value = (Collection) entry.getValue();
    MultimapStore store = multimap;
    // The value must be a List, or this cast throws ClassCastException.
    List list = (List) value;
    WrappedList wrapped = list instanceof RandomAccess
        ? new RandomAccessWrappedList(store, key, list, null)
        : new WrappedList(store, key, list, null);
    return new KeyValuePair(key, wrapped);
  }

  @Override
  public final void clear() {
    // When this view covers the store's whole backing map, one clearAll call resets the store.
    // Otherwise each entry of this view is removed one by one through OwnerIterator.
    if (map == multimap.backingMap) {
      multimap.clearAll();
    } else {
      OwnerIterator entryIterator = new OwnerIterator(this);
      while (entryIterator.hasNext()) {
        entryIterator.next();
        entryIterator.remove();
      }
    }
  }

  @Override
  public final boolean containsKey(Object key) {
    map.getClass();
    // Keys of the wrong type, or null keys the map rejects, are reported as absent instead of
    // throwing.
    try {
      return map.containsKey(key);
    } catch (ClassCastException ign) {
      return false;
    } catch (NullPointerException ign) {
      return false;
    }
  }

  @Override
  public final Set entrySet() {
    var result = entrySetView;
    if (result == null)  {
      entrySetView = result = new AsMapEntrySet(this);
    }
    return result;
  }

  @Override
  public final boolean equals(Object o) {
    // Equal to whatever the underlying map equals, so comparison is by key-to-collection mapping.
    return this == o || this.map.equals(o);
  }

  @Override
  public final Object get(Object obj) {
    map.getClass();
    Object value;

    try {
      value = map.get(obj);
    } catch (ClassCastException ign) {
      value = null;
    } catch (NullPointerException ign) {
      value = null;
    }

    // A missing key gives null, not an empty list.
    final var collection = (Collection) value;

    var result = collection;
    if (collection != null) {
      MultimapStore multimapStore = multimap;

      final var list = (List) collection;
      if (list instanceof RandomAccess) {
        result = new RandomAccessWrappedList(multimapStore, obj, list, null);
      } else {
        result = new WrappedList(multimapStore, obj, list, null);
      }
    }
    return result;
  }

  @Override
  public final int hashCode() {
    return map.hashCode();
  }

  @Override
  public Set keySet() {
    MultimapStore store = multimap;
    MapKeySetView keySet = store.keySetView;

    if (keySet == null) {
      MapKeySetView created;
      // NavigableMap is tested first because it is also a SortedMap. The most specific key view
      // wins, and it is stored on the store for reuse.
      if (store.backingMap instanceof NavigableMap) {
        created = new TouchHandler(store, (NavigableMap) store.backingMap);
      } else if (store.backingMap instanceof SortedMap) {
        created = new SynchronizedSortedSet(store, (SortedMap) store.backingMap);
      } else {
        created = new MapKeySetView(store, store.backingMap);
      }

      store.keySetView = created;
      keySet = created;
    }

    return keySet;
  }

  @Override
  public final Object remove(Object obj) {
    Collection removed;

    // An absent key returns null and leaves totalSize unchanged.
    if ((removed = (Collection) map.remove(obj)) == null) {
      return null;
    }

    MultimapStore multimapStore = multimap;
    // The caller gets a fresh list from the store's listSupplier holding the removed values, while
    // the original collection is emptied.
    Collection copy = (List) multimapStore.listSupplier.get();
    copy.addAll(removed);

    // The size must be read before clear(), or 0 would be subtracted; for example, removing a key
    // with 3 values lowers totalSize by 3.
    int size = removed.size();
    multimapStore.totalSize -= size;
    removed.clear();

    return copy;
  }

  @Override
  public final int size() {
    return this.map.size();
  }

  @Override
  public final String toString() {
    return map.toString();
  }

  @Override
  public final Collection values() {
    AsMapValues result = valuesView;
    if (result == null) {
      valuesView = result = new AsMapValues(this);
    }
    return result;
  }

  public MultimapAsMap(MultimapStore multimap, Map map) {
    super();
    this.multimap = multimap;
    this.map=map;
  }
}
