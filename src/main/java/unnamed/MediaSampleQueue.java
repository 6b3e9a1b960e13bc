package unnamed;

/** Queues a track's samples; filter adjusts each format before it is queued. */
public class MediaSampleQueue {
    public final SampleSource source;
    public final SampleSink sink;
    public final TrackInfo trackInfo;

    public MediaSampleQueue(SampleSource source, SampleSink sink, TrackInfo trackInfo) {
        this.source = source;
        this.sink = sink;
        this.trackInfo = trackInfo;
    }

    public TrackFormat filter(TrackFormat format) {
        return format;
    }
}
