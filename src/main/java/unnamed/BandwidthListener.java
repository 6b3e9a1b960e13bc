package unnamed;

public interface BandwidthListener {
    void onBandwidthEstimate(EventInfo info, int loadTimeMs, long bytesLoaded, long bitrateEstimate);
}
