package unnamed;

/** The windows and periods that a player can play. */
public abstract class Timeline {
    public abstract boolean isEmpty();

    /** Fills period with the period of this uid and returns it, or returns null when the uid is not in this timeline. */
    public abstract PeriodInfo getPeriodByUid(Object uid, PeriodInfo period);
}
