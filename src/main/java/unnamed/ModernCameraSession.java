/*
 * Holds a Camera2 session's fixed settings and state, bound to the thread that built it.
 * checkThread throws IllegalStateException for any other thread, so work on the session begins by
 * calling it.
 */
package unnamed;

import android.content.Context;

/** A camera opened through Camera2; state 1 means running. Only its own thread may touch it. */
public final class ModernCameraSession {
    public static final MetricHistogram startTimeHistogram = new MetricHistogram("WebRTC.Android.Camera2.StartTimeMs");
    public final Context appContext;
    public final boolean frontFacing;
    public final int sensorOrientation;
    public final CameraSessionEvents events;
    /**
     * Captured while constructing, so the object has to be created on the thread that will use it.
     */
    public final Thread thread = Thread.currentThread();
    public int state = 1;
    public boolean firstFrameReported;

    public ModernCameraSession(Context appContext, boolean frontFacing, int sensorOrientation, CameraSessionEvents events) {
        this.appContext = appContext;
        this.frontFacing = frontFacing;
        this.sensorOrientation = sensorOrientation;
        this.events = events;
    }

    public void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Wrong thread");
        }
    }
}
