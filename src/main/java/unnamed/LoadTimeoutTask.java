package unnamed;

import com.cyvevel.oww.browser.MainActivity;

/** Marks a page load as failed when it has not finished 18 s after it started. */
public final class LoadTimeoutTask implements Runnable {
    public final BrowserWebViewClient client;
    public final long attempt;

    public LoadTimeoutTask(BrowserWebViewClient client, long attempt) {
        this.client = client;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        MainActivity activity = client.activity;
        if (attempt != activity.loadAttempt || client.tab != activity.engine2) {
            return;
        }
        activity.loadTimeout = null;
        activity.loadFailed = true;
        activity.showToast("网页加载超时，请稍后重试");
    }
}
