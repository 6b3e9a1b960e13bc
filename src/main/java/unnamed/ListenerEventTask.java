package unnamed;

import java.util.Set;

/**
 * Kind 4: sends one event to each listener holder of a set that is not released, recording its
 * flag (unless -1) for the next flush.
 */
public final class ListenerEventTask implements Runnable {
    public final Set holders;
    public final int eventFlag;
    public final ListenerEvent event;
    public final int kind;

    public ListenerEventTask(Set holders, int eventFlag, ListenerEvent event, int kind) {
        this.holders = holders;
        this.eventFlag = eventFlag;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                for (Object item : holders) {
                    ListenerHolder holder = (ListenerHolder) item;
                    if (!holder.released) {
                        if (eventFlag != -1) {
                            holder.flagsBuilder.add(eventFlag);
                        }
                        holder.needsIterationFinishedEvent = true;
                        event.invoke(holder.listener);
                    }
                }
                break;
        }
    }
}
