package unnamed;

/** Names a track by its group and its index within the group. */
public final class TrackKey {
    public final int groupIndex;
    public final int trackIndex;

    public TrackKey(int groupIndex, int trackIndex) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }
}
