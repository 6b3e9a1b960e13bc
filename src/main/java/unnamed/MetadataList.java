package unnamed;

/** Timed metadata entries of a stream. */
public final class MetadataList {
}
