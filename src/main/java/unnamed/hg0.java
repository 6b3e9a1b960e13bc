package unnamed;

/** How far a seek may move from the requested position. */
public final class hg0 {
}
