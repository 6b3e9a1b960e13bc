package unnamed;

import java.util.List;

/**
 * One class for two kinds of stream description: an elementary stream of a program map (type,
 * language, subtitles, descriptors) and a FLAC stream (sample rate and sample count).
 */
public final class StreamInfo {
    public final int streamType;
    public final String language;
    public final List<SubtitleInfo> subtitles;
    public final byte[] descriptorBytes;
    public final int sampleRate;
    public final long totalSamples;

    public StreamInfo(int streamType, String language, List<SubtitleInfo> subtitles, byte[] descriptorBytes, int flags) {
        this.streamType = streamType;
        this.language = language;
        this.subtitles = subtitles;
        this.descriptorBytes = descriptorBytes;
        this.sampleRate = 0;
        this.totalSamples = 0;
    }

    public StreamInfo(int sampleRate, long totalSamples) {
        this.streamType = -1;
        this.language = null;
        this.subtitles = null;
        this.descriptorBytes = ByteUtil.EMPTY;
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
