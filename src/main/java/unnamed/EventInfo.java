package unnamed;

/** Where an analytics event happened: its period, or null when none is queued. */
public final class EventInfo {
    public final PeriodId periodId;

    public EventInfo(PeriodId periodId) {
        this.periodId = periodId;
    }
}
