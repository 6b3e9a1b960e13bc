// Stand-in for GeckoView's org.mozilla.geckoview.WebResponse (the library is not on the registries).
package org.mozilla.geckoview;

import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

public class WebResponse {
    public final String uri;
    public final InputStream body;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public WebResponse(String uri, InputStream body) {
        this.uri = uri;
        this.body = body;
    }
}
