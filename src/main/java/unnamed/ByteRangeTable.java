package unnamed;

/**
 * Gives a track selection its share of the bandwidth meter's estimate, less the reserved
 * bandwidth. The constructor does not set allocationCheckpoints.
 */
public final class ByteRangeTable {
    public long[][] allocationCheckpoints;
    public final BitrateMeter bandwidthMeter;
    public final long reservedBandwidth;

    public ByteRangeTable(BitrateMeter bandwidthMeter, long reservedBandwidth) {
        this.bandwidthMeter = bandwidthMeter;
        this.reservedBandwidth = reservedBandwidth;
    }
}
