package unnamed;

/** Names the media period an event belongs to. */
public final class PeriodId {
}
