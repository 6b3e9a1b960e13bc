/*
 * Holds request data for one URL and turns it into an ordered map of HTTP headers. Fields are
 * filled at construction and by later updates, and are only ever replaced by non-empty values.
 * When building headers, stored values win and caller defaults are used only when a stored value
 * is empty.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public final class RequestHeaders {
    public final String url;
    public String referer;
    public String userAgent;
    public String cookie;
    public String title;

    public RequestHeaders(String url, String referer, String userAgent, String cookie, String title) {
        this.url = url;
        updateHeaders(referer, userAgent, cookie, title);
    }

    /**
     * Null or empty arguments keep the current value, so a field can change but never be cleared.
     */
    public final void updateHeaders(String referer, String userAgent, String cookie, String title) {
        if (!TextUtils.isEmpty(referer)) {
            this.referer = referer;
        }
        if (!TextUtils.isEmpty(userAgent)) {
            this.userAgent = userAgent;
        }
        if (!TextUtils.isEmpty(cookie)) {
            this.cookie = cookie;
        }
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    /**
     * LinkedHashMap keeps the order Referer, Origin, User-Agent, Cookie; title is never sent.
     */
    public final LinkedHashMap buildHeaders(String defaultReferer, String browserUserAgent) {
        LinkedHashMap headers = new LinkedHashMap();
        String referer = TextUtils.isEmpty(this.referer) ? defaultReferer : this.referer;
        String userAgent = TextUtils.isEmpty(this.userAgent) ? browserUserAgent : this.userAgent;
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (!TextUtils.isEmpty(referer)) {
            try {
                Uri uri = Uri.parse(referer);
                if (!TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getAuthority())) {
                    headers.put("Origin", uri.getScheme() + "://" + uri.getAuthority());
                }
            } catch (RuntimeException ignored) {
            }
        }
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(this.cookie)) {
            headers.put("Cookie", this.cookie);
        }
        return headers;
    }
}
