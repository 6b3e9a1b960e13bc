package unnamed;

/** A listener in a listener list; a released one hears nothing more. */
public final class ListenerEntry {
    public final Object listener;
    public boolean released;

    public ListenerEntry(Object listener) {
        this.listener = listener;
    }
}
