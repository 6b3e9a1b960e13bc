package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The player's listeners; an event reaches every entry not released, in the order they were added. */
public final class ListenerList {
    public final CopyOnWriteArrayList<ListenerEntry> entries = new CopyOnWriteArrayList<>();

    public void sendEvent(int eventFlag, ListenerAction action) {
        for (ListenerEntry entry : entries) {
            if (!entry.released) {
                action.invoke(entry.listener);
            }
        }
    }
}
