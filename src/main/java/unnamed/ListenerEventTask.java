package unnamed;

/**
 * Runs a queued notification. Kind 0 hands a profile writer's result (code, data) to its handler; kind 4 sends
 * the event (data) to each listener holder of the target set that is not released, recording its flag (code,
 * unless -1) for the next flush.
 */
public final class ListenerEventTask implements Runnable {
    public final Object target;
    public final int code;
    public final Object data;
    public final int kind;

    public ListenerEventTask(Object target, int code, Object data, int kind) {
        this.target = target;
        this.code = code;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((AssetErrorHandler) ((SurroundSoundMonitor) target).listener).onResultReceived(code, data);
                return;
            case 4:
                for (Object item : (Iterable) target) {
                    ListenerHolder holder = (ListenerHolder) item;
                    if (!holder.released) {
                        if (code != -1) {
                            holder.flagsBuilder.add(code);
                        }
                        holder.needsIterationFinishedEvent = true;
                        ((ListenerEvent) data).applyTo(holder.listener);
                    }
                }
                return;
            default:
                throw new IllegalArgumentException("Unknown task kind " + kind);
        }
    }
}
