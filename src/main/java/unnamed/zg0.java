package unnamed;

/** Something that loads media ahead of playback. Positions are in microseconds. */
public interface zg0 {
    boolean l(long positionUs);

    boolean b();

    long d();

    long c();

    void m(long positionUs);
}
