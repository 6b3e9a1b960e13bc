package unnamed;

/** The page's report of its playing media, passed to MainActivity on the UI thread. */
public final class PageStateTask implements Runnable {
    public final WebJsBridge bridge;
    public final boolean playing;
    public final String url;
    public final String type;

    public PageStateTask(WebJsBridge bridge, boolean playing, String url, String type) {
        this.bridge = bridge;
        this.playing = playing;
        this.url = url;
        this.type = type;
    }

    @Override
    public void run() {
        bridge.activity.updateMediaState(url, type, playing);
    }
}
