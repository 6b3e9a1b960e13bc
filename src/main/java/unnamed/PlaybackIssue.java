package unnamed;

/** A problem that playback ran into. */
public final class PlaybackIssue {
}
