package unnamed;

/** Takes the frames of a Camera2 session's capture surface. */
public final class ModernFrameHandler {
    public final ModernCameraSession session;

    public ModernFrameHandler(ModernCameraSession session) {
        this.session = session;
    }
}
