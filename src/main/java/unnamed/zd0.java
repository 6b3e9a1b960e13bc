package unnamed;

import java.util.Iterator;

/** The key set of a be0 map, in the map's order. */
public final class zd0 {
    public final be0 map;
    public final ae0 keys;

    public zd0(be0 map, ae0 keys) {
        this.map = map;
        this.keys = keys;
    }

    public Iterator<Object> g_2() {
        return keys.iterator();
    }
}
