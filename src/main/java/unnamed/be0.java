package unnamed;

/** Immutable map kept as alternating keys and values (k), with l entries; h caches its key set. */
public final class be0 {
    public zd0 h;
    public final Object[] k;
    public final int l;

    public be0(Object... keysAndValues) {
        this.k = keysAndValues;
        this.l = keysAndValues.length / 2;
    }
}
