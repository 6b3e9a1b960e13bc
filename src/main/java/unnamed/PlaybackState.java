package unnamed;

/** What the player plays: the timeline, the period, the requested position and where the last discontinuity started. */
public final class PlaybackState {
    public final Timeline timeline;
    public final MediaPeriodIdWithUid periodId;
    public final long requestedPositionUs;
    public final long discontinuityStartUs;

    public PlaybackState(Timeline timeline, MediaPeriodIdWithUid periodId, long requestedPositionUs, long discontinuityStartUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.discontinuityStartUs = discontinuityStartUs;
    }
}
