package unnamed;

/**
 * Pairs a source with its length. The constructor does not set offsets.
 */
public final class ByteRangeTable {
    public long[][] offsets;
    public final BitrateMeter source;
    public final long length;

    public ByteRangeTable(BitrateMeter source, long length) {
        this.source = source;
        this.length = length;
    }
}
