/*
 * Receives load lifecycle and format events for a window and period; LoadEventDispatcher calls
 * these directly on the reporting thread, passing its own window index and period id.
 */
package unnamed;

import java.io.IOException;

public interface LoadEventListener {
    void onLoadStarted(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, LoadInfo loadInfo, MediaData mediaData);

    void onLoadCompleted(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, LoadInfo loadInfo, MediaData mediaData);

    void onLoadCanceled(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, LoadInfo loadInfo, MediaData mediaData);

    void onLoadError(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, LoadInfo loadInfo, MediaData mediaData, IOException error, boolean wasCanceled);

    void onUpstreamFormat(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, MediaData mediaData);

    void onDownstreamFormat(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, MediaData mediaData);
}
