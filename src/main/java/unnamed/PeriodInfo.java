package unnamed;

/** A period of a timeline, filled in by Timeline.getPeriod. */
public final class PeriodInfo {
    public Object uid;
}
