/*
 * Declares the contract for a media period: preparing with a callback, listing and selecting
 * tracks, seeking, discarding buffer, and reporting positions, all in microseconds.
 */
package unnamed;

public interface MediaPeriod extends SequenceableLoader {
    long seekToUs(long positionUs);

    void discardBuffer(long positionUs);

    void prepare(PrepareCallback callback, long positionUs);

    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    void maybeThrowPrepareError();

    TrackGroupArray getTrackGroups();

    long getBufferedPositionUs();

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters);

    long readDiscontinuity();
}
