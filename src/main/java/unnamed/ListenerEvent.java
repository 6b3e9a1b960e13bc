package unnamed;

/** An analytics event that carries no data; kind 26 is a renderer being disabled. */
public final class ListenerEvent implements EventAction {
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
