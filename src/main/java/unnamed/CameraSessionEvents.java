package unnamed;

/** Hears the frames that a camera session captures. */
public interface CameraSessionEvents {
    void onFrameCaptured(Object session, CapturedFrame frame);
}
