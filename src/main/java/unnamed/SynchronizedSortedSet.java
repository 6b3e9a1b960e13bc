/*
 * Sorted key set over the SortedMap kept by the MapKeySetView base. Ordering queries go straight
 * to that map, and each range view wraps the map's own range view with the same owner, so a change
 * through a view reaches the backing map.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

/** Sorted key set of a multimap; range views stay backed by the same store. */
public class SynchronizedSortedSet extends MapKeySetView implements SortedSet {
    public SynchronizedSortedSet(MultimapStore owner, SortedMap map) {
        super(owner, map);
    }

    @Override
    public Comparator comparator() {
        // Null means the keys' natural order, as SortedMap defines it.
        return ((SortedMap) map).comparator();
    }

    @Override
    public Object first() {
        // Throws NoSuchElementException when the set is empty, as SortedMap.firstKey does.
        return ((SortedMap) map).firstKey();
    }

    @Override
    public Object last() {
        return ((SortedMap) map).lastKey();
    }

    @Override
    public SortedSet headSet(Object toKey) {
        // toKey is exclusive; subSet and tailSet follow the same SortedMap range rules.
        return new SynchronizedSortedSet(owner, ((SortedMap) map).headMap(toKey));
    }

    @Override
    public SortedSet subSet(Object fromKey, Object toKey) {
        return new SynchronizedSortedSet(owner, ((SortedMap) map).subMap(fromKey, toKey));
    }

    @Override
    public SortedSet tailSet(Object fromKey) {
        return new SynchronizedSortedSet(owner, ((SortedMap) map).tailMap(fromKey));
    }
}
