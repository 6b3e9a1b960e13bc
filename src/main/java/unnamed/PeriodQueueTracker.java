package unnamed;

/** The media periods queued for playback, playing first. */
public final class PeriodQueueTracker {
    public ImmutableSequence periods;
}
