package unnamed;

/** A period read progressively from one stream; it is prepared once its seek index is known. */
public final class ProgressivePeriod {
    public final SourceRefreshListener listener;
    public final Object metadataHeaders;
    public final boolean lengthKnown;
    public SeekMap seekIndex;
    public long durationUs = -9223372036854775807L;
    public boolean live;
    public int dataType = 1;
    public boolean prepared;

    public ProgressivePeriod(SourceRefreshListener listener, Object metadataHeaders, boolean lengthKnown) {
        this.listener = listener;
        this.metadataHeaders = metadataHeaders;
        this.lengthKnown = lengthKnown;
    }

    public void maybeFinishPrepare() {
        if (!prepared && seekIndex != null) {
            prepared = true;
        }
    }
}
