package unnamed;

/** Told when a media period is prepared (q) and when it wants to load more (e). */
public interface b40 {
    void q(d40 mediaPeriod);

    void e(zg0 source);
}
