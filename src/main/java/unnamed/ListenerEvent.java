package unnamed;

/** An event sent to each listener of a set; the kind names the listener call it makes (26: a renderer disabled). */
public class ListenerEvent implements EventAction {
    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void applyTo(Object listener) {
        switch (kind) {
            case 26:
                ((SessionStats) listener).disabledRenderers++;
                return;
            default:
                throw new IllegalArgumentException("Unknown event kind " + kind);
        }
    }
}
