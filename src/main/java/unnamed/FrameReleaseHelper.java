package unnamed;

/** Times video frame releases to the display's refresh; both values are Long.MIN_VALUE + 1 until known. */
public final class FrameReleaseHelper {
    public long refreshPeriodNs = -9223372036854775807L;
    public long refreshThresholdNs = -9223372036854775807L;
}
