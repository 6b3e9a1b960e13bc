package unnamed;

/** A bandwidth sample for BandwidthListener listeners: load time, bytes loaded and the new estimate. */
public final class BandwidthEvent extends ListenerEvent {
    public final StateKey info;
    public final int loadTimeMs;
    public final long bytesLoaded;
    public final long bitrateEstimate;

    public BandwidthEvent(StateKey info, int loadTimeMs, long bytesLoaded, long bitrateEstimate) {
        super(1006);
        this.info = info;
        this.loadTimeMs = loadTimeMs;
        this.bytesLoaded = bytesLoaded;
        this.bitrateEstimate = bitrateEstimate;
    }

    @Override
    public void applyTo(Object listener) {
        ((BandwidthListener) listener).onBandwidthEstimate(info, loadTimeMs, bytesLoaded, bitrateEstimate);
    }
}
