package unnamed;

public interface FirstFrameListener {
    void onRenderedFirstFrame(StateKey eventTime, Object output, long renderTimeMs);
}
