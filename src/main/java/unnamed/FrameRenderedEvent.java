package unnamed;

/** Tells a FirstFrameListener that the first frame reached output, renderTimeMs after it was due. */
public final class FrameRenderedEvent implements EventAction {
    public final StateKey eventTime;
    public final Object output;
    public final long renderTimeMs;

    public FrameRenderedEvent(StateKey eventTime, Object output, long renderTimeMs) {
        this.eventTime = eventTime;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void applyTo(Object listener) {
        ((FirstFrameListener) listener).onRenderedFirstFrame(eventTime, output, renderTimeMs);
    }
}
