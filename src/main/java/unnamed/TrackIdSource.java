package unnamed;

/** Gives the track ids of one stream: firstTrackId, then steps of trackIdIncrement. */
public final class TrackIdSource {
    public final int programNumber;
    public final int firstTrackId;
    public final int trackIdIncrement;

    public TrackIdSource(int programNumber, int firstTrackId, int trackIdIncrement, int flags) {
        this.programNumber = programNumber;
        this.firstTrackId = firstTrackId;
        this.trackIdIncrement = trackIdIncrement;
    }
}
