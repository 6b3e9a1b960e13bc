package unnamed;

/** Hears a playlist item's media and DRM events for the playlist (kind 14). */
public final class SourceInfoListener implements a50 {
    public final MediaSourceList owner;
    public final MediaSourceHolder holder;
    public final int kind;
    public final boolean flag;

    public SourceInfoListener(MediaSourceList owner, MediaSourceHolder holder, int kind, boolean flag) {
        this.owner = owner;
        this.holder = holder;
        this.kind = kind;
        this.flag = flag;
    }
}
