/*
 * Reads the playback position and gets or sets playback settings.
 */
package unnamed;

public interface TrackInfoSource {
    PlaybackSettings getPlaybackSettings();

    long getPositionUs();

    void setPlaybackSettings(PlaybackSettings settings);
}
