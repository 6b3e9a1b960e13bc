package unnamed;

/** The timeline of a playlist: the timelines of its items, one after the other. */
public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;

    public PlaylistTimeline(Timeline[] timelines) {
        this.timelines = timelines;
    }

    @Override
    public boolean isEmpty() {
        for (Timeline timeline : timelines) {
            if (!timeline.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public PeriodInfo getPeriodByUid(Object uid, PeriodInfo period) {
        for (Timeline timeline : timelines) {
            if (timeline.getPeriodByUid(uid, period) != null) {
                return period;
            }
        }
        return null;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public WindowInfo getWindow(int windowIndex, WindowInfo window, long positionProjectionUs) {
        throw new UnsupportedOperationException();
    }
}
