/*
 * Immutable track format built from a FormatBuilder, with the MIME type kept in the AudioConfig
 * base. buildUpon copies every field back into a new builder, so a caller can change some values
 * and build a new format while this one stays as it is.
 */
package unnamed;

/** The format of a track: its MIME type, codecs string where known, and the audio values. */
public final class TrackFormat extends AudioConfig {
    public final String codecs;
    public final int bitrate;
    public final int sampleRate;
    public final int channelCount;
    public final MetadataList metadata;
    public final TrackData trackData;

    public TrackFormat(FormatBuilder builder) {
        super(builder.mimeType);
        this.codecs = builder.codecs;
        this.bitrate = builder.bitrate;
        this.sampleRate = builder.sampleRate;
        this.channelCount = builder.channelCount;
        this.metadata = builder.metadata;
        this.trackData = builder.trackData;
    }

    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.mimeType = mimeType;
        builder.codecs = codecs;
        builder.bitrate = bitrate;
        builder.sampleRate = sampleRate;
        builder.channelCount = channelCount;
        // metadata and trackData are handed over by reference, so the new format shares them with
        // this one.
        builder.metadata = metadata;
        builder.trackData = trackData;
        return builder;
    }

    @Override
    public String toString() {
        // Leaves out codecs, metadata and trackData, e.g. Format(audio/mp4a-latm, 128000, 44100,
        // 2).
        return "Format(" + mimeType + ", " + bitrate + ", " + sampleRate + ", " + channelCount + ")";
    }
}
