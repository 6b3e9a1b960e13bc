package unnamed;

/** A named histogram that a native metrics sink would count into. */
public final class MetricHistogram {
    public final String name;

    public MetricHistogram(String name) {
        this.name = name;
    }
}
