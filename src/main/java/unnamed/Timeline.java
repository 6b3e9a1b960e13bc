package unnamed;

import java.util.List;

/** The windows and periods of a playlist; each period and window is known by a uid. */
public abstract class Timeline {
    public static final Timeline EMPTY = new PlaylistTimeline(List.of(), new ShuffleOrder());

    /** The number of windows. */
    public abstract int getSize();

    public abstract int getPeriodCount();

    public abstract boolean isEmpty();

    public abstract int getIndexOfPeriod(Object uid);

    public abstract PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds);

    public abstract Object getUidOfPeriod(int periodIndex);

    public abstract WindowInfo getWindow(int windowIndex, WindowInfo window, long positionProjectionUs);

    /** Fills period with the period of this uid and returns it, or returns null when the uid is not in this timeline. */
    public PeriodInfo getPeriodByUid(Object uid, PeriodInfo period) {
        int index = getIndexOfPeriod(uid);
        return index == -1 ? null : getPeriod(index, period, true);
    }
}
