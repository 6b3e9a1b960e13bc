package unnamed;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells every listener of a load event, tagged with this dispatcher's window and period. */
public final class LoadEventDispatcher {
    public final CopyOnWriteArrayList<LoadEventListener> listeners;
    public final int windowIndex;
    public final MediaPeriodIdWithUid mediaPeriodId;

    public LoadEventDispatcher(CopyOnWriteArrayList<LoadEventListener> listeners, int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public void loadStarted(LoadInfo loadInfo, MediaData mediaData) {
        for (LoadEventListener listener : listeners) {
            listener.onLoadStarted(windowIndex, mediaPeriodId, loadInfo, mediaData);
        }
    }

    public void loadCompleted(LoadInfo loadInfo, MediaData mediaData) {
        for (LoadEventListener listener : listeners) {
            listener.onLoadCompleted(windowIndex, mediaPeriodId, loadInfo, mediaData);
        }
    }

    public void loadCanceled(LoadInfo loadInfo, MediaData mediaData) {
        for (LoadEventListener listener : listeners) {
            listener.onLoadCanceled(windowIndex, mediaPeriodId, loadInfo, mediaData);
        }
    }

    public void loadError(LoadInfo loadInfo, MediaData mediaData, IOException error, boolean wasCanceled) {
        for (LoadEventListener listener : listeners) {
            listener.onLoadError(windowIndex, mediaPeriodId, loadInfo, mediaData, error, wasCanceled);
        }
    }

    public void upstreamFormat(MediaData mediaData) {
        for (LoadEventListener listener : listeners) {
            listener.onUpstreamFormat(windowIndex, mediaPeriodId, mediaData);
        }
    }

    public void downstreamFormat(MediaData mediaData) {
        for (LoadEventListener listener : listeners) {
            listener.onDownstreamFormat(windowIndex, mediaPeriodId, mediaData);
        }
    }
}
