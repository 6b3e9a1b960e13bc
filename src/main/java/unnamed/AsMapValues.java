package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

/** Value lists of a multimap's map view; removals go through its entry iterator. */
public final class AsMapValues extends AbstractCollection {
    public final MultimapAsMap map;

    public AsMapValues(MultimapAsMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new MappedIterator(map.entrySet().iterator());
    }

    @Override
    public int size() {
        return map.size();
    }
}
