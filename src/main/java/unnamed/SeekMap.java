package unnamed;

/** Maps stream times to byte positions and back. Times are in microseconds. */
public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    SeekPoints getSeekPoints(long timeUs);

    long getInterpolatedUs(long position);

    /** -1 when unknown. */
    long getStartTimeUs();
}
