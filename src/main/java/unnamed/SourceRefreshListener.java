package unnamed;

/** Hears a source's duration, whether it can seek and whether it is live. */
public interface SourceRefreshListener {
    void onSourceInfoRefreshed(long durationUs, boolean seekable, boolean live);
}
