package unnamed;

/** Something that loads media ahead of playback. Positions are in microseconds. */
public interface SequenceableLoader {
    boolean continueLoading(long positionUs);

    boolean isLoading();

    long getNextLoadPositionUs();

    void reevaluateBuffer(long positionUs);
}
