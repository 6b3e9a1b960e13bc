/*
 * Reports one bandwidth sample to the analytics collector. It tags the event with the most
 * recently tracked media period, or with no period, then sends the load time, bytes loaded and
 * bitrate estimate.
 */
package unnamed;

public final class DelayedSendRunnable implements Runnable {
    public final BandwidthEventRelay owner;
    public final int loadTimeMs;
    public final long bytesLoaded;
    public final long bitrateEstimate;

    public DelayedSendRunnable(BandwidthEventRelay owner, int loadTimeMs, long bytesLoaded, long bitrateEstimate) {
        this.owner = owner;
        this.loadTimeMs = loadTimeMs;
        this.bytesLoaded = bytesLoaded;
        this.bitrateEstimate = bitrateEstimate;
    }

    @Override
    public final void run() {
        AnalyticsCollector collector = owner.dispatcher;
        MediaPeriodIdWithUid periodId = null;
        PeriodTracker tracker = collector.periodTracker;
        ImmutableSequence periods = tracker.periods;

        // With no tracked periods, periodId stays null and the event time is created without a
        // period.
        if (!periods.isEmpty()) {
            periodId = (MediaPeriodIdWithUid) AbstractBase.getLast(periods);
        }

        StateKey eventTime = collector.createEventTime(periodId);
        // Sent under event id 1006 with the load time, bytes loaded and bitrate estimate.
        collector.sendEvent(eventTime, 1006, new BandwidthEvent(eventTime, loadTimeMs, bytesLoaded, bitrateEstimate));
    }
}
