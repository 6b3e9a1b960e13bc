package unnamed;

/** The title and other details of the media item that plays. */
public final class MediaDetails {
}
