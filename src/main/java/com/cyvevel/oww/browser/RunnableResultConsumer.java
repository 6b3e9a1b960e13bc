/*
 * Bridges a GeckoResult callback for clearing site data to GeckoBrowserEngine, passing along the
 * stored runnable. Kind 0 handles success with a Void value, and any other kind handles a
 * Throwable failure.
 */
package com.cyvevel.oww.browser;

import com.cyvevel.oww.browser.MainActivity.GeckoBrowserEngine;

import org.mozilla.geckoview.GeckoResult;

public final class RunnableResultConsumer implements GeckoResult.Consumer {
    public final Runnable runnable;
    public final int kind;

    public RunnableResultConsumer(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                GeckoBrowserEngine.onClearSiteDataDone(runnable, (Void) value);
                break;
            default:
                GeckoBrowserEngine.onClearSiteDataFailed(runnable, (Throwable) value);
                break;
        }
    }
}
