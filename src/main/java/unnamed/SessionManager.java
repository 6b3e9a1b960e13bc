package unnamed;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/** Hands out DRM sessions while it is prepared (prepareCount above 0), on the playback looper. */
public abstract class SessionManager {
    public final Set<SessionReference> sessionReferences = new HashSet<>();
    public int prepareCount;
    public Looper playbackLooper;

    public abstract Object acquireSession(Looper playbackLooper, SessionEventDispatcher eventDispatcher, TrackFormat format, boolean placeholder);
}
