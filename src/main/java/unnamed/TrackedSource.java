package unnamed;

public final class TrackedSource extends TrackedEntry {
    public final TrackSource source;

    /**
     * Fixes the superclass's second argument at 0 and keeps the source.
     */
    public TrackedSource(int i, TrackSource source) {
        super(i, 0);
        this.source = source;
    }
}
