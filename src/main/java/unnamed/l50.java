package unnamed;

/** A sample stream of a period whose times are offsetUs later than the stream's own. */
public final class l50 implements SampleStream {
    public final SampleStream g;
    public final long offsetUs;

    public l50(SampleStream g, long offsetUs) {
        this.g = g;
        this.offsetUs = offsetUs;
    }
}
