package unnamed;

/** The speed and pitch that a player plays at. */
public final class PlaybackSpeed {
}
