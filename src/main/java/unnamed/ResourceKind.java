package unnamed;

/** The options of the API that a ResourceKey names. */
public final class ResourceKind {
}
