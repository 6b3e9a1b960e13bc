package unnamed;

/** Hears a playlist item's media and DRM events for the playlist (kind 14); it keeps none of them. */
public final class SourceInfoListener implements MediaSourceListener, SessionEventListener {
    public final MediaSourceList owner;
    public final MediaSourceHolder holder;
    public final int kind;
    public final boolean flag;

    public SourceInfoListener(MediaSourceList owner, MediaSourceHolder holder, int kind, boolean flag) {
        this.owner = owner;
        this.holder = holder;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onMediaEvent(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, MediaData mediaData) {
    }

    @Override
    public void onSessionAcquired(int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
    }

    @Override
    public void onSessionError(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, Exception error) {
    }

    @Override
    public void onSessionRecovered(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, int state) {
    }

    @Override
    public void onSessionReleased(int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
    }

    @Override
    public void onSessionRemoved(int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
    }
}
