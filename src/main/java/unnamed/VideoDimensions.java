package unnamed;

/** The size of the video that the player outputs. */
public final class VideoDimensions {
}
