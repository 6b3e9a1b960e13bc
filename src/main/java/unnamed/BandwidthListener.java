/*
 * Receives each bandwidth sample that BandwidthEvent.applyTo delivers, along with the updated
 * estimate.
 */
package unnamed;

public interface BandwidthListener {
    void onBandwidthEstimate(StateKey info, int loadTimeMs, long bytesLoaded, long bitrateEstimate);
}
