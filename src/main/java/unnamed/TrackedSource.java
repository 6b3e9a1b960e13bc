/*
 * Pairs an id with a TrackSource, passing 0 as the superclass's second argument.
 */
package unnamed;

public final class TrackedSource extends TrackedEntry {
    public final TrackSource source;

    public TrackedSource(int id, TrackSource source) {
        super(id, 0);
        this.source = source;
    }
}
