/*
 * Runs a deferred action against the engine it was created with, and does nothing once the
 * activity holds another engine.
 */
package unnamed;

import com.cyvevel.oww.browser.MainActivity;

/** Posted to the engine's view; code 0 reloads the page once the network is back, code 2 toggles desktop mode. */
public final class PostedViewTask implements Runnable {
    public final MainActivity activity;
    public final BrowserEngine engine;
    public final int code;

    public PostedViewTask(MainActivity activity, BrowserEngine engine, int code) {
        this.activity = activity;
        this.engine = engine;
        this.code = code;
    }

    @Override
    public void run() {
        // The activity may have swapped engines since this was posted; acting on the old one would
        // reload or reconfigure a page no longer shown.
        if (activity.engine2 != engine) {
            return;
        }
        switch (code) {
            case 0:
                engine.reload();
                return;
            case 2:
                // desktopModeApplied is set after a toggle, so a second queued task returns here
                // instead of flipping back.
                if (activity.desktopModeApplied) {
                    return;
                }
                // Flips the activity's current desktopMode and saves it as the "desktop"
                // preference before applying it to the engine and viewport.
                boolean desktop = !activity.desktopMode;
                activity.getAppPreferences().edit().putBoolean("desktop", desktop).apply();
                engine.setDesktopMode(desktop);
                activity.applyViewport(desktop, true);
                activity.desktopModeApplied = true;
                engine.reload();
                activity.showToast(desktop ? "已切换为电脑版网页" : "已切换为手机版网页");
                return;
            default:
        }
    }
}
