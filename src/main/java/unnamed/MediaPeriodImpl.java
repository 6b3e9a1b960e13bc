package unnamed;

/** A media period that knows the id it was created for. */
public abstract class MediaPeriodImpl implements MediaPeriod {
    public final MediaPeriodIdWithUid periodId;

    protected MediaPeriodImpl(MediaPeriodIdWithUid periodId) {
        this.periodId = periodId;
    }
}
