/*
 * Adapts a GeckoResult callback to GeckoBrowserEngine. Kind 0 treats the value as the WebExtension
 * to attach the page bridge for, and any other kind treats it as the Throwable of a failure.
 */
package com.cyvevel.oww.browser;

import com.cyvevel.oww.browser.MainActivity.GeckoBrowserEngine;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

public final class EngineResultConsumer implements GeckoResult.Consumer {
    public final int kind;
    public final GeckoBrowserEngine engine;

    public EngineResultConsumer(GeckoBrowserEngine engine, int kind) {
        this.kind = kind;
        this.engine = engine;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                GeckoBrowserEngine.attachPageBridgeForExtension(engine, (WebExtension) value);
                break;
            default:
                GeckoBrowserEngine.onPageBridgeFailed(engine, (Throwable) value);
                break;
        }
    }
}
