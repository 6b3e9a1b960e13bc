/*
 * Holds mutable live-offset targets and bounds in milliseconds, and playback speed limits.
 */
package unnamed;

public final class LiveConfigurationBuilder {
    public long targetOffsetMs;
    public long minOffsetMs;
    public long maxOffsetMs;
    public float minPlaybackSpeed;
    public float maxPlaybackSpeed;
}
