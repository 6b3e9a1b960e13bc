package unnamed;

/** Holds the format that a track reader read last. */
public final class FormatHolder {
    public TrackFormat format;
}
