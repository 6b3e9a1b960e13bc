package unnamed;

import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the analytics listeners of each playback event, stamped with when and in which period it happened. */
public final class AnalyticsCollector {
    public final PeriodTracker periodTracker = new PeriodTracker();
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    /** No timeline is tracked here, so only the time and the period are set. */
    public StateKey createEventTime(MediaPeriodIdWithUid periodId) {
        long now = SystemClock.elapsedRealtime();
        return new StateKey(now, null, 0, periodId, 0L, null, 0, periodId, 0L, 0L);
    }

    public void sendEvent(StateKey eventTime, int eventFlag, EventAction action) {
        for (Object listener : listeners) {
            action.applyTo(listener);
        }
    }
}
