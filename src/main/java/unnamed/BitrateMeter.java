package unnamed;

/** Holds the current bandwidth estimate in bits per second; read under its lock. */
public final class BitrateMeter {
    public long bitrateEstimate;
}
