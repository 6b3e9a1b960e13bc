package unnamed;

/** Per-track data that a format carries, found again by its key. */
public final class TrackData {
    public final String key;

    public TrackData(String key) {
        this.key = key;
    }
}
