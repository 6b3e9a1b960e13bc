package unnamed;

import java.util.List;

/**
 * The timeline of a playlist: the timelines of its items, one after the other. Windows and
 * periods are numbered across all items; uids are the items' own.
 */
public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;

    public PlaylistTimeline(List holders, ShuffleOrder shuffleOrder) {
        timelines = new Timeline[holders.size()];
        for (int i = 0; i < timelines.length; i++) {
            timelines[i] = ((MediaSourceHolder) holders.get(i)).mediaSource.timeline;
        }
    }

    @Override
    public int getSize() {
        return firstOf(timelines.length, true);
    }

    @Override
    public int getPeriodCount() {
        return firstOf(timelines.length, false);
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
        int firstPeriod = 0;
        for (Timeline timeline : timelines) {
            int index = timeline.getIndexOfPeriod(uid);
            if (index != -1) {
                return firstPeriod + index;
            }
            firstPeriod += timeline.getPeriodCount();
        }
        return -1;
    }

    @Override
    public PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        int item = itemOf(periodIndex, false);
        return timelines[item].getPeriod(periodIndex - firstOf(item, false), period, setIds);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        int item = itemOf(periodIndex, false);
        return timelines[item].getUidOfPeriod(periodIndex - firstOf(item, false));
    }

    @Override
    public WindowInfo getWindow(int windowIndex, WindowInfo window, long positionProjectionUs) {
        int item = itemOf(windowIndex, true);
        return timelines[item].getWindow(windowIndex - firstOf(item, true), window, positionProjectionUs);
    }

    /** The item holding the window (or period) of this index; past the last one it throws. */
    int itemOf(int index, boolean window) {
        int item = 0;
        while (index >= firstOf(item + 1, window)) {
            if (++item == timelines.length) {
                throw new IndexOutOfBoundsException("Index " + index);
            }
        }
        return item;
    }

    /** The index of the first window (or period) of an item, the total count for item == timelines.length. */
    int firstOf(int item, boolean window) {
        int first = 0;
        for (int i = 0; i < item; i++) {
            first += window ? timelines[i].getSize() : timelines[i].getPeriodCount();
        }
        return first;
    }
}
