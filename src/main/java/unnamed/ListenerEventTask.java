package unnamed;

/**
 * Kind 4: sends one event to each listener holder of the target set that is not released,
 * recording its flag (unless -1) for the next flush.
 */
public final class ListenerEventTask implements Runnable {
    public final Object target;
    public final int eventFlag;
    public final ListenerEvent event;
    public final int kind;

    public ListenerEventTask(Object target, int eventFlag, ListenerEvent event, int kind) {
        this.target = target;
        this.eventFlag = eventFlag;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                for (Object item : (Iterable) target) {
                    ListenerHolder holder = (ListenerHolder) item;
                    if (!holder.released) {
                        if (eventFlag != -1) {
                            holder.flagsBuilder.add(eventFlag);
                        }
                        holder.needsIterationFinishedEvent = true;
                        event.applyTo(holder.listener);
                    }
                }
                break;
        }
    }
}
