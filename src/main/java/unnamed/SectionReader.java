package unnamed;

/** Reads the program-specific sections that a transport stream carries on one PID. */
public interface SectionReader {
    void onTrackOutput(TimeAdjuster timestampAdjuster, ExtractorSink output, TrackIdSource idSource);

    void parseProgramMap(ByteReader data);
}
