// Stand-in for GeckoView's org.mozilla.geckoview.WebExtensionController (the library is not on the registries).
package org.mozilla.geckoview;

/** Installs nothing: it keeps the built-in extension it answers with, or answers {@code failure} when one is set. */
public class WebExtensionController {
    public Throwable failure;
    public WebExtension installed;

    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        if (failure != null) {
            return GeckoResult.fromException(failure);
        }
        installed = new WebExtension(id);
        return GeckoResult.fromValue(installed);
    }
}
