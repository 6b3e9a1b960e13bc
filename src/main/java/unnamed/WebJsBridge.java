/*
 * Receives calls from page JavaScript through @JavascriptInterface methods, which the WebView runs
 * on a background thread. Each call is passed to the activity's UI thread as a task that holds
 * this bridge and the cleaned-up arguments.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cyvevel.oww.browser.MainActivity;

public final class WebJsBridge {
    public final MainActivity activity;
    public final InputAwareWebView webView;

    public WebJsBridge(MainActivity mainActivity, InputAwareWebView inputAwareWebView) {
        this.activity = mainActivity;
        this.webView = inputAwareWebView;
    }

    @JavascriptInterface
    public void onResource(String url, String type) {
        // A null or empty URL is dropped, and a null type becomes "", so the task never receives
        // null for either argument.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (type == null) {
            type = "";
        }
        // The UI work happens in UiDispatchTask; this method only queues it.
        this.activity.runOnUiThread(new UiDispatchTask(this, url, type, 11));
    }

    @JavascriptInterface
    public void onState(String playing, String url, String type) {
        // playing counts as true for "1" or "true" in any case; null strings become "".
        this.activity.runOnUiThread(new PageStateTask(this, "1".equals(playing) || "true".equalsIgnoreCase(playing), url == null ? "" : url, type == null ? "" : type));
    }
}
