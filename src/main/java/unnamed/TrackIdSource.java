package unnamed;

/** Hands out track ids of a stream (of a program, where one is given): the first id, then each following one the increment apart. */
public final class TrackIdSource {
    public final int programNumber;
    public final int firstTrackId;
    public final int increment;
    public int count;

    public TrackIdSource() {
        this(0, 1);
    }

    public TrackIdSource(int firstTrackId, int increment) {
        this(-1, firstTrackId, increment, 0);
    }

    public TrackIdSource(int programNumber, int firstTrackId, int increment, int flags) {
        this.programNumber = programNumber;
        this.firstTrackId = firstTrackId;
        this.increment = increment;
    }

    public int nextId() {
        return firstTrackId + increment * count++;
    }
}
