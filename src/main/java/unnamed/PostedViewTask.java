package unnamed;

import com.cyvevel.oww.browser.MainActivity;

/** Posted to the engine's view; code 0 reloads the page once the network is back. */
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
        if (code == 0 && activity.engine2 == engine) {
            engine.reload();
        }
    }
}
