package unnamed;

/** The width and height of the video that plays. */
public final class VideoDetails {
}
