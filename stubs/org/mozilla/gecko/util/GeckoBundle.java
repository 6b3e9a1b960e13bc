// Stand-in for GeckoView's org.mozilla.gecko.util.GeckoBundle (the library is not on the registries).
package org.mozilla.gecko.util;

import java.util.HashMap;

public final class GeckoBundle {
    private final HashMap<String, Object> values = new HashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
