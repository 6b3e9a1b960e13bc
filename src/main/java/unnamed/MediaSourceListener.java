package unnamed;

/** Hears a media source's events about the data of a window and period. */
public interface MediaSourceListener {
    void onMediaEvent(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, MediaData mediaData);
}
