package unnamed;

/** Immutable map kept as alternating keys and values; keySet caches its key set once built. */
public final class RegularImmutableMap {
    public ImmutableMapKeySet keySet;
    public final Object[] alternatingKeysAndValues;
    public final int size;

    public RegularImmutableMap(Object... keysAndValues) {
        this.alternatingKeysAndValues = keysAndValues;
        this.size = keysAndValues.length / 2;
    }
}
