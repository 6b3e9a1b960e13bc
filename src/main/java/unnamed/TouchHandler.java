package unnamed;

import java.util.NavigableMap;

/** Key set of a multimap whose backing map is navigable. */
public final class TouchHandler extends SynchronizedSortedSet {
    public TouchHandler(MultimapStore owner, NavigableMap map) {
        super(owner, map);
    }
}
