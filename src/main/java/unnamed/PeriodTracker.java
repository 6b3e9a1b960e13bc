package unnamed;

/** The periods the player is at; readingPeriodId is the one whose renderers read now. */
public final class PeriodTracker {
    public MediaPeriodIdWithUid readingPeriodId;
}
