/*
 * Maps between positions and times with two parallel ascending tables, with times in milliseconds.
 * It interpolates in a straight line between neighbouring entries in either direction and converts
 * to microseconds at the boundary.
 */
package unnamed;

import android.util.Pair;

public final class PiecewiseSeekMap implements SeekMap {
    public final long durationUs;
    public final long[] positions;
    public final long[] timesMs;

    public PiecewiseSeekMap(long durationUs, long[] positions, long[] timesMs) {
        this.positions = positions;
        this.timesMs = timesMs;
        // When the duration is this sentinel, the last time entry converted to microseconds is
        // used instead.
        this.durationUs = durationUs == -9223372036854775807L ? ObjectUtil.msToUs(timesMs[timesMs.length - 1]) : durationUs;
    }

    @Override // unnamed.SeekMap
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override // unnamed.SeekMap
    public final boolean isSeekable() {
        return true;
    }

    @Override // unnamed.SeekMap
    public final long getStartTimeUs() {
        // Returns -1 whatever the table holds.
        return -1L;
    }

    @Override // unnamed.SeekMap
    public final long getInterpolatedUs(long position) {
        // Reads positions as x and times as y, then converts the interpolated milliseconds to
        // microseconds.
        return ObjectUtil.msToUs(((Long) interpolate(position, this.positions, this.timesMs).second).longValue());
    }

    @Override // unnamed.SeekMap
    public final SeekPoints getSeekPoints(long timeUs) {
        // The time is clamped to [0, durationUs] and converted to milliseconds before the lookup,
        // so the same single point serves both seek points.
        Pair point = interpolate(ObjectUtil.usToMs(ObjectUtil.constrainValue(timeUs, 0L, this.durationUs)), this.timesMs, this.positions);
        long seekTimeUs = ObjectUtil.msToUs(((Long) point.first).longValue());
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, ((Long) point.second).longValue());
        return new SeekPoints(seekPoint, seekPoint);
    }

    // Linearly interpolates the value for x between the surrounding reference points.
    public static Pair interpolate(long x, long[] xs, long[] ys) {
        double proportion;
        int floorIndex = ObjectUtil.binarySearchFloor(xs, x, true);
        long x1 = xs[floorIndex];
        long y1 = ys[floorIndex];
        int nextIndex = floorIndex + 1;
        // Past the last entry the last pair is returned unchanged, so seeks beyond the table land
        // on its final point.
        if (nextIndex == xs.length) {
            return Pair.create(x1, y1);
        }
        long x2 = xs[nextIndex];
        long y2 = ys[nextIndex];
        if (x2 == x1) {
            proportion = 0.0d;
        } else {
            // E.g. xs {0, 1000} and ys {0, 500} with x = 400 give proportion = 0.4 and y = 200. Equal xs
            // give y1.
            proportion = ((double) x - x1) / (x2 - x1);
        }
        // The first value is the queried x itself, not the table entry.
        return Pair.create(x, ((long) (proportion * (y2 - y1))) + y1);
    }
}
