package unnamed;

/** Hears what the player tells its listeners. */
public interface PlayerEventListener {
    void onVideoSizeChanged(VideoDimensions videoSize);

    void onPositionDiscontinuity(int reason, long positionUs);

    void onPlaybackStateChanged(PlaybackState state);

    default void onRenderedFirstFrame() {
    }
}
