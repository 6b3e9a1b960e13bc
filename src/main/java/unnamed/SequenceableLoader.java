package unnamed;

/** Something that loads media ahead of playback. Positions are in microseconds. */
public interface SequenceableLoader {
    boolean continueLoading(long positionUs);

    boolean isLoading();

    long getNextLoadPositionUs();

    long getBufferedPositionUs();

    void reevaluateBuffer(long positionUs);
}
