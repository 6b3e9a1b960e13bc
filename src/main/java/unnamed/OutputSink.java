package unnamed;

/** Receives an extractor's tracks and its seek map. */
public interface OutputSink {
    TrackSink track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
