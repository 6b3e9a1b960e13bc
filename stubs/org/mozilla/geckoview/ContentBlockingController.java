// Stand-in for GeckoView's org.mozilla.geckoview.ContentBlockingController (the library is not on the registries).
package org.mozilla.geckoview;

import org.mozilla.gecko.util.GeckoBundle;

public class ContentBlockingController {
    /** The content-blocking log that the engine sent in {@code bundle}. */
    public static Object logFromBundle(ContentBlockingController controller, GeckoBundle bundle) {
        return bundle.get("log");
    }
}
