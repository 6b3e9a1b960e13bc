package unnamed;

/** A sample stream of a period whose times are offsetUs later than the stream's own. */
public final class l50 implements sf0 {
    public final sf0 g;
    public final long offsetUs;

    public l50(sf0 g, long offsetUs) {
        this.g = g;
        this.offsetUs = offsetUs;
    }
}
