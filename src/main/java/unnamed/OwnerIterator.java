package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Walks a multimap's key-to-list entries: kind 0 yields a map view's wrapped entries, kind 1 the
 * keys of a key set. remove drops the key, empties its list and takes its size from totalSize.
 */
public final class OwnerIterator implements Iterator {
    public final int kind;
    public final MultimapAsMap view;
    public final MultimapStore owner;
    public final Iterator entries;
    public Map.Entry current;

    public OwnerIterator(MultimapAsMap view) {
        this.kind = 0;
        this.view = view;
        this.owner = view.multimap;
        this.entries = view.map.entrySet().iterator();
    }

    public OwnerIterator(MapKeySetView keys, Iterator entries) {
        this.kind = 1;
        this.view = null;
        this.owner = keys.owner;
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        current = (Map.Entry) entries.next();
        switch (kind) {
            case 0:
                return view.wrapEntry(current);
            default:
                return current.getKey();
        }
    }

    @Override
    public void remove() {
        if (current == null) {
            throw new IllegalStateException();
        }
        Collection values = (Collection) current.getValue();
        entries.remove();
        owner.totalSize -= values.size();
        values.clear();
        current = null;
    }
}
