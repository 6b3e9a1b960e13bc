package unnamed;

/** What a load or format event carries: the kind of data, its track and format, and its media time span. */
public final class MediaData {
    public final int dataType;
    public final int trackType;
    public final TrackFormat trackFormat;
    public final int selectionReason;
    public final Object selectionData;
    public final long mediaStartTimeMs;
    public final long mediaEndTimeMs;

    public MediaData(int dataType, int trackType, TrackFormat trackFormat, int selectionReason, Object selectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
        this.dataType = dataType;
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.selectionReason = selectionReason;
        this.selectionData = selectionData;
        this.mediaStartTimeMs = mediaStartTimeMs;
        this.mediaEndTimeMs = mediaEndTimeMs;
    }
}
