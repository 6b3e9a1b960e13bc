package unnamed;

import java.util.AbstractMap;

/** Entry whose value cannot be set. */
public final class KeyValuePair extends AbstractMap.SimpleImmutableEntry {
    public KeyValuePair(Object key, Object value) {
        super(key, value);
    }
}
