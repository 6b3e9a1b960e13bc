package unnamed;

/** Forwards a child source's events on behalf of the outer source that owns it. */
public final class EventForwarder {
    public final Object outer;

    public EventForwarder(Object outer) {
        this.outer = outer;
    }
}
