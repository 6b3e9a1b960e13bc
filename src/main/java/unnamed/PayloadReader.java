package unnamed;

/** Reads the payload of one elementary stream of a transport stream. */
public interface PayloadReader {
    void init(TimeAdjuster timestampAdjuster, ExtractorSink output, TrackIdSource idSource);
}
