package unnamed;

import com.cyvevel.oww.browser.MainActivity;

/** Runs a page bridge call on the UI thread; code 11 records a media resource that the page reported. */
public final class UiDispatchTask implements Runnable {
    public final WebJsBridge bridge;
    public final String url;
    public final String type;
    public final int code;

    public UiDispatchTask(WebJsBridge bridge, String url, String type, int code) {
        this.bridge = bridge;
        this.url = url;
        this.type = type;
        this.code = code;
    }

    @Override
    public void run() {
        MainActivity activity = bridge.activity;
        if (code == 11 && MainActivity.isMediaUrl(url, type)) {
            activity.recordMediaCandidate(url, activity.homeUrl, "", activity.getCookies(url), "");
        }
    }
}
