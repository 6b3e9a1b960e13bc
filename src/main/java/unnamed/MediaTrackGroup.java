package unnamed;

/** Formats of the same content at different qualities. */
public final class MediaTrackGroup {
    public final TrackFormat[] formats;

    public MediaTrackGroup(TrackFormat... formats) {
        this.formats = formats;
    }
}
