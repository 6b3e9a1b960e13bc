package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells every listener of a DRM session event, tagged with this dispatcher's window and period. */
public final class SessionEventDispatcher {
    public final CopyOnWriteArrayList<SessionEventListener> listeners;
    public final int windowIndex;
    public final MediaPeriodIdWithUid mediaPeriodId;

    public SessionEventDispatcher(CopyOnWriteArrayList<SessionEventListener> listeners, int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public void sessionAcquired() {
        for (SessionEventListener listener : listeners) {
            listener.onSessionAcquired(windowIndex, mediaPeriodId);
        }
    }

    public void sessionError(Exception error) {
        for (SessionEventListener listener : listeners) {
            listener.onSessionError(windowIndex, mediaPeriodId, error);
        }
    }

    public void sessionRecovered(int state) {
        for (SessionEventListener listener : listeners) {
            listener.onSessionRecovered(windowIndex, mediaPeriodId, state);
        }
    }

    public void sessionReleased() {
        for (SessionEventListener listener : listeners) {
            listener.onSessionReleased(windowIndex, mediaPeriodId);
        }
    }

    public void sessionRemoved() {
        for (SessionEventListener listener : listeners) {
            listener.onSessionRemoved(windowIndex, mediaPeriodId);
        }
    }
}
