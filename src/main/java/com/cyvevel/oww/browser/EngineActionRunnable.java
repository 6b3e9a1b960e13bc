/*
 * Defers one of four static GeckoBrowserEngine actions, chosen by action, so that it can be posted
 * as a Runnable and run later.
 */
package com.cyvevel.oww.browser;

import com.cyvevel.oww.browser.MainActivity.GeckoBrowserEngine;

public final class EngineActionRunnable implements Runnable {
    /**
     * 0 applies the cache mode, 1 reports a bridge init failure, 2 sends a canvas frame, and any
     * other value starts the page bridge.
     */
    public final int action;
    public final GeckoBrowserEngine engine;

    public EngineActionRunnable(GeckoBrowserEngine engine, int action) {
        this.action = action;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                GeckoBrowserEngine.applyCacheModeFor(engine);
                break;
            case 1:
                GeckoBrowserEngine.reportBridgeInitFailure(engine);
                break;
            case 2:
                GeckoBrowserEngine.sendCanvasFrameNow(engine);
                break;
            default:
                GeckoBrowserEngine.startPageBridge(engine);
                break;
        }
    }
}
