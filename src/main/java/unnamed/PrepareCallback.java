package unnamed;

/** Told when a media period is prepared and when it wants to load more. */
public interface PrepareCallback {
    void onPrepared(MediaPeriod mediaPeriod);

    void onContinueLoadingRequested(SequenceableLoader source);
}
