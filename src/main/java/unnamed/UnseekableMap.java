/*
 * SeekMap for a stream that cannot seek: it reports the duration it was built with, and every seek
 * request resolves to one seek point built from (0, 0).
 */
package unnamed;

/** A stream that can only be read from its start. */
public final class UnseekableMap implements SeekMap {
    public final long durationUs;

    public UnseekableMap(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        SeekPoint start = new SeekPoint(0, 0);
        // The points before and after are the same start point, whatever timeUs asks for.
        return new SeekPoints(start, start);
    }

    @Override
    public long getInterpolatedUs(long position) {
        // Every position maps to 0.
        return 0;
    }

    @Override
    public long getStartTimeUs() {
        return -1;
    }
}
