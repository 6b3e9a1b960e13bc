package unnamed;

/** The windows and periods of a playlist; each period and window is known by a uid. */
public abstract class Timeline {
    public abstract int getIndexOfPeriod(Object uid);

    public abstract PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds);

    public abstract Object getUidOfPeriod(int periodIndex);

    public abstract WindowInfo getWindow(int windowIndex, WindowInfo window, long positionProjectionUs);
}
