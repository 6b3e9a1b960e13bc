package unnamed;

/** Where a stream can be sought to; a duration of Long.MIN_VALUE + 1 means it is unknown. */
public interface SeekIndex {
    long getDurationUs();

    boolean isSeekable();
}
