package unnamed;

/**
 * A media period: x prepares it, h rethrows a preparation error, f gives its track groups, r
 * selects tracks, j discards the buffer up to a position, g reads a discontinuity, i seeks and w
 * adjusts a seek position. Positions are in microseconds.
 */
public interface d40 extends zg0 {
    void x(b40 callback, long positionUs);

    void h();

    TrackGroupArray f();

    long r(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    void j(long positionUs);

    long g();

    long i(long positionUs);

    long w(long positionUs, SeekParameters seekParameters);
}
