/*
 * Forwards each overridden query to the wrapped timeline unchanged, passing the caller's
 * PeriodInfo and WindowInfo objects through so the wrapped timeline fills them.
 */
package unnamed;

/** Answers every question from the wrapped timeline; subclasses change some answers. */
public abstract class DelegatingTimeline extends Timeline {
    /**
     * Set once at construction; every forwarded call goes to this one instance, so it must not be
     * null.
     */
    public final Timeline timeline;

    public DelegatingTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public boolean isEmpty() {
        return timeline.isEmpty();
    }

    @Override
    public int getSize() {
        return timeline.getSize();
    }

    @Override
    public int getPeriodCount() {
        return timeline.getPeriodCount();
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        return timeline.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return timeline.getUidOfPeriod(periodIndex);
    }

    @Override
    public WindowInfo getWindow(int windowIndex, WindowInfo window, long positionProjectionUs) {
        // positionProjectionUs is passed through untouched, so the projection is the wrapped
        // timeline's own.
        return timeline.getWindow(windowIndex, window, positionProjectionUs);
    }
}
