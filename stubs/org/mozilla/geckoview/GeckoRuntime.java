// Stand-in for GeckoView's org.mozilla.geckoview.GeckoRuntime (the library is not on the registries).
package org.mozilla.geckoview;

import android.content.Context;

/** Starts no engine: it only hands out its storage and extension controllers. */
public class GeckoRuntime {
    private final StorageController storage = new StorageController();
    private final WebExtensionController extensions;

    private GeckoRuntime(Context context) {
        extensions = new WebExtensionController(context);
    }

    public static GeckoRuntime create(Context context) {
        return new GeckoRuntime(context);
    }

    public StorageController getStorageController() {
        return storage;
    }

    public WebExtensionController getWebExtensionController() {
        return extensions;
    }
}
