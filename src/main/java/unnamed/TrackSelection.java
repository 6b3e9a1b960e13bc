package unnamed;

/** Picks one track of a group at a time, re-evaluated as playback goes on. */
public interface TrackSelection {
    int getSelectedIndex();

    int getSelectionReason();

    Object getSelectionData();

    void onPlaybackSpeed(float speed);

    void updateSelectedTrack(long bufferedDurationUs, long availableDurationUs);
}
