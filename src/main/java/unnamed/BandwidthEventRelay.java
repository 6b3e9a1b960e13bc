package unnamed;

/** Passes bandwidth samples of a bandwidth meter on to the analytics dispatcher. */
public final class BandwidthEventRelay {
    public final AnalyticsCollector dispatcher;

    public BandwidthEventRelay(AnalyticsCollector dispatcher) {
        this.dispatcher = dispatcher;
    }
}
