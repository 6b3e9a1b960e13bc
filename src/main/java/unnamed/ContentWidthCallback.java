/*
 * The navigationId captured at creation is compared with the activity's current one, so a measure
 * that arrives after the user has navigated away is dropped.
 */
package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Takes the page's {w, iw} measure and zooms a page wider than its viewport out to fit, within the zoom bounds. */
public final class ContentWidthCallback implements ValueCallback<String> {
    public final MainActivity activity;
    public final long navigationId;
    public final WebView webView;

    public ContentWidthCallback(MainActivity activity, long navigationId, WebView webView) {
        this.activity = activity;
        this.navigationId = navigationId;
        this.webView = webView;
    }

    @Override
    public void onReceiveValue(String value) {
        // Also skips when there is no active view, in desktop mode, or when the script gave no
        // value.
        if (navigationId != activity.navigationId || activity.activeView == null || activity.desktopMode || value == null) {
            return;
        }
        try {
            // A script result can arrive as a JSON-quoted string; unwrapping it once lets both
            // that form and a raw object parse.
            Object decoded = new JSONTokener(value).nextValue();
            JSONObject size = new JSONObject(decoded instanceof String ? (String) decoded : value);
            double width = size.optDouble("w", 0);
            double viewport = size.optDouble("iw", 1);
            // Zooms only when the page is over 5% wider than the viewport and the view is still at
            // 100%, so a zoom the user set is kept; a missing w reads as 0 and never zooms.
            // Example: w 1200, iw 400 gives zoomTo(33).
            if (width > viewport * 1.05 && activity.activeView.getZoomPercent() == 100) {
                activity.activeView.zoomTo((int) (viewport * 100 / width), 0f, 0f);
            }
        } catch (JSONException ignored) {
        }
    }
}
