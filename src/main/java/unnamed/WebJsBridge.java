package unnamed;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cyvevel.oww.browser.MainActivity;

public final class WebJsBridge {
    public final MainActivity activity;
    public final InputAwareWebView callback;

    public WebJsBridge(MainActivity mainActivity, InputAwareWebView inputAwareWebView) {
        this.activity = mainActivity;
        this.callback = inputAwareWebView;
    }

    @JavascriptInterface
    public void onResource(String url, String type) {
        // Null or empty URLs are ignored, and a null type becomes "".
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (type == null) {
            type = "";
        }
        this.activity.runOnUiThread(new UiDispatchTask(this, url, type, 11));
    }

    @JavascriptInterface
    public void onState(String flag, String first, String second) {
        // flag counts as true for "1" or "true" in any case; null strings become "".
        this.activity.runOnUiThread(new PageStateTask(this, "1".equals(flag) || "true".equalsIgnoreCase(flag), first == null ? "" : first, second == null ? "" : second));
    }
}
