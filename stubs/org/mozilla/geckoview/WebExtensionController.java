// Stand-in for GeckoView's org.mozilla.geckoview.WebExtensionController (the library is not on the registries).
package org.mozilla.geckoview;

/** Installs nothing: a built-in extension is answered at once, or with {@code failure} when one is set. */
public class WebExtensionController {
    public Throwable failure;

    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        return failure != null ? GeckoResult.fromException(failure) : GeckoResult.fromValue(new WebExtension(id));
    }
}
