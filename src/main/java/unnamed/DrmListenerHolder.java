package unnamed;

import android.os.Handler;

/** A DRM listener and the handler its events are posted to. */
public final class DrmListenerHolder {
    public Handler handler;
    public SourceInfoListener callbacks;
}
