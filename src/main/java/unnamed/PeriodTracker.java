package unnamed;

/** The media periods queued for playback, playing first; readingPeriodId is the one whose renderers read now. */
public final class PeriodTracker {
    public MediaPeriodIdWithUid readingPeriodId;
    public ImmutableSequence periods = ImmutableSequence.fromArray(0, new Object[0]);
}
