package unnamed;

public final class DelayedSendRunnable implements Runnable {
    public final BandwidthEventRelay owner;
    public final int messageId;
    public final long offset;
    public final long length;

    public DelayedSendRunnable(BandwidthEventRelay owner, int messageId, long offset, long length) {
        this.owner = owner;
        this.messageId = messageId;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final void run() {
        AnalyticsCollector session = owner.dispatcher;
        MediaPeriodIdWithUid message = null;
        PeriodTracker queue = session.periodTracker;
        ImmutableSequence periods = (ImmutableSequence) queue.periods;

        // The event is attributed to the last queued period, or to none when the queue is empty.
        if (!periods.isEmpty()) {
            message = (MediaPeriodIdWithUid) AbstractBase.getLast(periods);
        }

        StateKey query = session.createEventTime(message);
        // Sent under event id 1006 with the message id, offset and length.
        session.sendEvent(query, 1006, new BandwidthEvent(query, messageId, offset, length));
    }
}
