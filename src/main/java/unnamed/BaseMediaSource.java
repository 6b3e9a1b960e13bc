package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A media source with its callers' timeline and its listeners: media events go to
 * mediaSourceEventDispatcher, DRM events to drmEventDispatcher.
 */
public abstract class BaseMediaSource {
    public final LoadEventDispatcher mediaSourceEventDispatcher = new LoadEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
    public final SessionEventDispatcher drmEventDispatcher = new SessionEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
    public DelegatingTimeline timeline;

    public abstract void prepareSource(EventListener caller, TransferListener transferListener, Allocator playerId);

    public abstract void disable(EventListener caller);

    public abstract void releaseSource(EventListener caller);

    public abstract void releasePeriod(MediaPeriod period);

    /** Drops the HandlerHolder entries that MediaSourceList.prepareHolder added for this listener. */
    public void removeEventListener(SourceInfoListener listener) {
        ((List<Object>) (List) mediaSourceEventDispatcher.listeners).removeIf(entry -> entry instanceof HandlerHolder holder && holder.callbacks == listener);
    }

    public void removeDrmEventListener(SourceInfoListener listener) {
        ((List<Object>) (List) drmEventDispatcher.listeners).removeIf(entry -> entry instanceof DrmListenerHolder holder && holder.callbacks == listener);
    }
}
