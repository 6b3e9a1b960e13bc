package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A media source made of child sources; its listeners hear the children's events mapped into its
 * own windows, periods and times. By default windows and times map one to one.
 */
public abstract class CompositeSource {
    public final LoadEventDispatcher loadDispatcher = new LoadEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
    public final SessionEventDispatcher sessionDispatcher = new SessionEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);

    public LoadEventDispatcher createLoadDispatcher(MediaPeriodIdWithUid mediaPeriodId) {
        return new LoadEventDispatcher(loadDispatcher.listeners, 0, mediaPeriodId);
    }

    /** The composite's period for a child's period, or null when the child's period has none. */
    public abstract MediaPeriodIdWithUid getChildPeriodId(Object childId, MediaPeriodIdWithUid mediaPeriodId);

    public int getChildWindowIndex(int windowIndex, Object childId) {
        return windowIndex;
    }

    public long getChildMediaTime(long mediaTimeMs, Object childId) {
        return mediaTimeMs;
    }
}
