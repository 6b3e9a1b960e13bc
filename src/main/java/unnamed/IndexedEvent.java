package unnamed;

/** A player event without arguments, chosen by its index (13: the first frame was rendered). */
public final class IndexedEvent implements ListenerAction {
    public final int index;

    public IndexedEvent(int index) {
        this.index = index;
    }

    @Override
    public void invoke(Object listener) {
        switch (index) {
            case 13:
                ((PlayerEventListener) listener).onRenderedFirstFrame();
                return;
            default:
                throw new IllegalArgumentException("Unknown event index " + index);
        }
    }
}
