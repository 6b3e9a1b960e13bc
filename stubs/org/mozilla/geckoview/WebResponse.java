// Stand-in for GeckoView's org.mozilla.geckoview.WebResponse (the library is not on the registries).
package org.mozilla.geckoview;

import java.io.InputStream;

public class WebResponse {
    public final String uri;
    public final InputStream body;

    public WebResponse(String uri, InputStream body) {
        this.uri = uri;
        this.body = body;
    }
}
