package unnamed;

/** An event sent to each listener of a set; the kind names the listener call it makes. */
public class ListenerEvent {
    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }

    public void invoke(Object listener) {
    }
}
