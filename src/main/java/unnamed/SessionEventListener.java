package unnamed;

/** Hears about the DRM sessions of a window and period. */
public interface SessionEventListener {
    void onSessionAcquired(int windowIndex, MediaPeriodIdWithUid mediaPeriodId);

    void onSessionError(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, Exception error);

    void onSessionRecovered(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, int state);

    void onSessionReleased(int windowIndex, MediaPeriodIdWithUid mediaPeriodId);

    void onSessionRemoved(int windowIndex, MediaPeriodIdWithUid mediaPeriodId);
}
