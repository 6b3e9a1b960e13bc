package unnamed;

/** A listener with the event flags collected for it since its last flush. */
public final class ListenerHolder {
    public final Object listener;
    public FlagsBuilder flagsBuilder = new FlagsBuilder();
    public boolean needsIterationFinishedEvent;
    public boolean released;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }
}
