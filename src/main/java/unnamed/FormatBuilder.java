/*
 * Mutable format fields that are set before building a TrackFormat; -1 marks the bitrate, sample
 * rate or channel count as unset.
 */
package unnamed;

public final class FormatBuilder {
    public String mimeType;
    public String codecs;
    public int bitrate = -1;
    public int sampleRate = -1;
    public int channelCount = -1;
    public MetadataList metadata;
    public TrackData trackData;
}
