package unnamed;

/** One event applied to each listener that hears it. */
public interface EventAction {
    void applyTo(Object listener);
}
