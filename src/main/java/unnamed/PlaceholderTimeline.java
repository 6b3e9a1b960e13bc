/*
 * Wraps a timeline and hides two real UIDs behind shared markers. The placeholder period UID is
 * reported as the PLACEHOLDER object, and the given window UID as WindowInfo.DEFAULT_UID. Lookups
 * by PLACEHOLDER are translated back to the real UID before they reach the wrapped timeline.
 */
package unnamed;

public final class PlaceholderTimeline extends DelegatingTimeline {
    public final Object placeholderUid;
    public static final Object PLACEHOLDER;
    public final Object windowUid;

    static {
        PLACEHOLDER = new Object();
    }

    public PlaceholderTimeline(Timeline placeholderTimeline, Object windowUid, Object placeholderUid) {
        super(placeholderTimeline);
        this.windowUid = windowUid;
        this.placeholderUid = placeholderUid;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // This is an identity comparison, so only the PLACEHOLDER object itself is mapped back.
        // With a null placeholderUid, the marker is passed through unchanged.
        if(PlaceholderTimeline.PLACEHOLDER == uid) {
            Object replacedUid = this.placeholderUid;
            if(replacedUid != null) {
                uid = replacedUid;
            }
        }

        return this.timeline.getIndexOfPeriod(uid);
    }

    @Override
    public final PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        this.timeline.getPeriod(periodIndex, period, setIds);
        // The wrapped timeline fills the period first, and the UID is then rewritten in place, but
        // only when setIds is true.
        if(ObjectUtil.areEqual(period.uid, this.placeholderUid) && setIds) {
            period.uid = PlaceholderTimeline.PLACEHOLDER;
        }

        return period;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        Object uid = this.timeline.getUidOfPeriod(periodIndex);
        // Uses the same null-aware equality as getPeriod, so index and period lookups report the
        // same marker for the placeholder period.
        if(ObjectUtil.areEqual(uid, this.placeholderUid)) {
            uid = PlaceholderTimeline.PLACEHOLDER;
        }

        return uid;
    }

    @Override
    public final WindowInfo getWindow(int windowIndex, WindowInfo window, long positionProjectionUs) {
        this.timeline.getWindow(windowIndex, window, positionProjectionUs);
        if(ObjectUtil.areEqual(window.uid, this.windowUid)) {
            window.uid = WindowInfo.DEFAULT_UID;
        }

        return window;
    }
}
