package unnamed;

/** What a playlist registered on one source: the caller it prepared it with and its event listener. */
public final class ListenerRecord {
    public final BaseMediaSource mediaSource;
    public final EventListener eventListener;
    public final SourceInfoListener callback;

    public ListenerRecord(BaseMediaSource mediaSource, EventListener eventListener, SourceInfoListener callback) {
        this.mediaSource = mediaSource;
        this.eventListener = eventListener;
        this.callback = callback;
    }
}
