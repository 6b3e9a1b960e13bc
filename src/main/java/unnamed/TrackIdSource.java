package unnamed;

/** Hands out track ids: the first id, then each following one the increment apart. */
public final class TrackIdSource {
    public final int firstTrackId;
    public final int increment;
    public int count;

    public TrackIdSource() {
        this(0, 1);
    }

    public TrackIdSource(int firstTrackId, int increment) {
        this.firstTrackId = firstTrackId;
        this.increment = increment;
    }

    public int nextId() {
        return firstTrackId + increment * count++;
    }
}
