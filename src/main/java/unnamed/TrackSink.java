package unnamed;

/** Receives one track's format and samples from an extractor. */
public interface TrackSink {
    void format(TrackFormat format);

    /** Takes the next length bytes of data, moving its position past them. */
    void sampleData(ParsableBuffer data, int length);

    void sampleMetadata(long timeUs, int flags, int size);
}
