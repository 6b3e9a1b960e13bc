/*
 * Sends each load and format event to a shared listener list, stamped with the window index and
 * period id fixed at construction. Each public method wraps its listener call in a callback and
 * hands it to dispatch, which walks the list once. Plain listeners are called at once on the
 * reporting thread, while HandlerHolder entries get an ActionRunnable posted to their handler and
 * hear later.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Tells every listener of a load event, tagged with this dispatcher's window and period. */
public final class LoadEventDispatcher {
    /**
     * The caller's list is kept, not copied; copy-on-write iteration works on a snapshot, so
     * changes made during a dispatch don't disturb it.
     */
    public final CopyOnWriteArrayList<LoadEventListener> listeners;
    public final int windowIndex;
    public final MediaPeriodIdWithUid mediaPeriodId;

    public LoadEventDispatcher(CopyOnWriteArrayList<LoadEventListener> listeners, int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public void loadStarted(LoadInfo loadInfo, MediaData mediaData) {
        dispatch(mediaData, listener -> listener.onLoadStarted(windowIndex, mediaPeriodId, loadInfo, mediaData));
    }

    public void loadCompleted(LoadInfo loadInfo, MediaData mediaData) {
        dispatch(mediaData, listener -> listener.onLoadCompleted(windowIndex, mediaPeriodId, loadInfo, mediaData));
    }

    public void loadCanceled(LoadInfo loadInfo, MediaData mediaData) {
        dispatch(mediaData, listener -> listener.onLoadCanceled(windowIndex, mediaPeriodId, loadInfo, mediaData));
    }

    public void loadError(LoadInfo loadInfo, MediaData mediaData, IOException error, boolean wasCanceled) {
        dispatch(mediaData, listener -> listener.onLoadError(windowIndex, mediaPeriodId, loadInfo, mediaData, error, wasCanceled));
    }

    public void upstreamFormat(MediaData mediaData) {
        dispatch(mediaData, listener -> listener.onUpstreamFormat(windowIndex, mediaPeriodId, mediaData));
    }

    public void downstreamFormat(MediaData mediaData) {
        dispatch(mediaData, listener -> listener.onDownstreamFormat(windowIndex, mediaPeriodId, mediaData));
    }

    /** A HandlerHolder's listener hears the event as a media event, on the holder's handler. */
    private void dispatch(MediaData mediaData, Consumer<LoadEventListener> event) {
        // Entries are taken as Object because the list can also hold HandlerHolder instances; the
        // instanceof test sorts each one.
        for (Object entry : listeners) {
            if (entry instanceof HandlerHolder holder) {
                holder.handler.post(new ActionRunnable(this, holder.callbacks, mediaPeriodId, mediaData, 4));
            } else {
                // An entry that is neither a HandlerHolder nor a LoadEventListener throws
                // ClassCastException here, so later entries hear nothing.
                event.accept((LoadEventListener) entry);
            }
        }
    }
}
