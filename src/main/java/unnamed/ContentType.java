package unnamed;

/** The API that a ResourceKey names. */
public final class ContentType {
}
