/*
 * Presents a sorted map backed by a multimap store's map, passing the store along as a mutex.
 * Range views from headMap, subMap and tailMap wrap their backing range with the same store.
 * keySet returns one key set that is built on first use and then reused.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class WrappedSortedMap extends MultimapAsMap implements SortedMap {
    public SortedSet cachedKeySet;
    public final MultimapStore mutex;

    public WrappedSortedMap(MultimapStore multimapStore, SortedMap sortedMap) {
        super(multimapStore, sortedMap);
        this.mutex = multimapStore;
    }

    /**
     * The key set is built over the backing sorted map, with the same store as its mutex.
     */
    public SortedSet createKeySet() {
        return new SynchronizedSortedSet(this.mutex, this.getBackingMap());
    }

    public SortedSet getCachedKeySet() {
        if (this.cachedKeySet == null) {
            this.cachedKeySet = this.createKeySet();
        }
        return this.cachedKeySet;
    }

    @Override
    public final Comparator comparator() {
        // comparator, firstKey and lastKey go straight to the backing map with no wrapping.
        return this.getBackingMap().comparator();
    }

    public SortedMap getBackingMap() {
        return (SortedMap) this.map;
    }

    @Override
    public final Object firstKey() {
        return this.getBackingMap().firstKey();
    }

    @Override
    public SortedMap headMap(Object toKey) {
        SortedMap sortedMap = this.getBackingMap().headMap(toKey);
        return new WrappedSortedMap(this.mutex, sortedMap);
    }

    @Override
    public Set keySet() {
        return this.getCachedKeySet();
    }

    @Override
    public final Object lastKey() {
        return this.getBackingMap().lastKey();
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        SortedMap sortedMap = this.getBackingMap().subMap(fromKey, toKey);
        return new WrappedSortedMap(this.mutex, sortedMap);
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        SortedMap sortedMap = this.getBackingMap().tailMap(fromKey);
        return new WrappedSortedMap(this.mutex, sortedMap);
    }
}
