package unnamed;

import android.os.Handler;

/** The player's playback thread, reached through messages to its handler. */
public final class PlayerInternal {
    public final Handler handler;

    public PlayerInternal(Handler handler) {
        this.handler = handler;
    }
}
