package unnamed;

import android.content.Context;
import android.hardware.Camera;

/** A camera opened through the old Camera API; state 1 means running. Only its own thread may touch it. */
public final class LegacyCameraSession {
    public final Context appContext;
    public final Camera.CameraInfo cameraInfo;
    public final CameraSessionEvents events;
    public final Thread thread = Thread.currentThread();
    public int state = 1;
    public boolean firstFrameReported;

    public LegacyCameraSession(Context appContext, Camera.CameraInfo cameraInfo, CameraSessionEvents events) {
        this.appContext = appContext;
        this.cameraInfo = cameraInfo;
        this.events = events;
    }

    public void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Wrong thread");
        }
    }
}
