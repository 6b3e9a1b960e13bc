package unnamed;

/** Sends playback analytics events, each tagged with the period it belongs to, to its listeners. */
public final class AnalyticsDispatcher {
    public final PeriodQueueTracker periodQueue;
    public final EventDispatcher2 listeners;

    public AnalyticsDispatcher(PeriodQueueTracker periodQueue, EventDispatcher2 listeners) {
        this.periodQueue = periodQueue;
        this.listeners = listeners;
    }

    public EventInfo createEventInfo(PeriodId periodId) {
        return new EventInfo(periodId);
    }

    public void sendEvent(EventInfo info, int eventFlag, ListenerEvent event) {
        listeners.queueAndFlush(eventFlag, event);
    }
}
