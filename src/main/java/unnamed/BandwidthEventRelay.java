package unnamed;

/** Passes bandwidth samples of a bandwidth meter on to the analytics dispatcher. */
public final class BandwidthEventRelay {
    public final AnalyticsDispatcher dispatcher;

    public BandwidthEventRelay(AnalyticsDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
