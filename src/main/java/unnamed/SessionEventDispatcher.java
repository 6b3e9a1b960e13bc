package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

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
        dispatch(listener -> listener.onSessionAcquired(windowIndex, mediaPeriodId));
    }

    public void sessionError(Exception error) {
        dispatch(listener -> listener.onSessionError(windowIndex, mediaPeriodId, error));
    }

    public void sessionRecovered(int state) {
        dispatch(listener -> listener.onSessionRecovered(windowIndex, mediaPeriodId, state));
    }

    public void sessionReleased() {
        dispatch(listener -> listener.onSessionReleased(windowIndex, mediaPeriodId));
    }

    public void sessionRemoved() {
        dispatch(listener -> listener.onSessionRemoved(windowIndex, mediaPeriodId));
    }

    /** A DrmListenerHolder's listener hears the event on the holder's handler. */
    private void dispatch(Consumer<SessionEventListener> event) {
        for (Object entry : listeners) {
            if (entry instanceof DrmListenerHolder holder) {
                holder.handler.post(() -> event.accept(holder.callbacks));
            } else {
                event.accept((SessionEventListener) entry);
            }
        }
    }
}
