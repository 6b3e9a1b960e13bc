/*
 * Decodes the script result as one JSON value and, when that is a non-blank string, stores it on
 * the activity.
 */
package unnamed;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONException;
import org.json.JSONTokener;

/** Takes the reader script's JSON string and shows the page's text on the READING screen. */
public final class ReaderScriptCallback implements ScriptCallback {
    public final MainActivity activity;

    public ReaderScriptCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        String text = "";
        try {
            // The result arrives JSON-encoded, so nextValue unquotes it; e.g. "\"  Hi \"" yields "
            // Hi ", trimmed to "Hi"; a null result, a non-string value or a parse error leaves
            // text empty.
            Object value = result == null ? null : new JSONTokener(result).nextValue();
            text = value instanceof String ? ((String) value).trim() : "";
        } catch (JSONException ignored) {
        }
        // Empty text shows a failure toast and leaves readerText and the current screen unchanged.
        if (text.isEmpty()) {
            activity.showToast("未能提取网页正文");
            return;
        }
        activity.readerText = text;
        activity.readerTextExtracted = true;
        activity.switchScreen(Screen.READING);
    }
}
