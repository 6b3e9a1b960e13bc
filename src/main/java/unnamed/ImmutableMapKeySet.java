package unnamed;

import java.util.Iterator;

/** The key set of a RegularImmutableMap, in the map's order. */
public final class ImmutableMapKeySet {
    public final RegularImmutableMap map;
    public final KeysOrValuesAsList keys;

    public ImmutableMapKeySet(RegularImmutableMap map, KeysOrValuesAsList keys) {
        this.map = map;
        this.keys = keys;
    }

    public Iterator<Object> iterator() {
        return keys.iterator();
    }
}
