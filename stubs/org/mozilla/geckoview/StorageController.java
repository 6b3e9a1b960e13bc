// Stand-in for GeckoView's org.mozilla.geckoview.StorageController (the library is not on the registries).
package org.mozilla.geckoview;

/** Clears nothing: it keeps the last request, whose result the engine side completes. */
public class StorageController {
    public static class ClearFlags {
        public static final long ALL = 512L;
    }

    public String clearedDomain;
    public GeckoResult<Void> clearResult;

    public GeckoResult<Void> clearDataFromHost(String host, long flags) {
        clearedDomain = host;
        clearResult = new GeckoResult<>();
        return clearResult;
    }
}
