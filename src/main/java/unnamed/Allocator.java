package unnamed;

/** Names the player that a media source is prepared for. */
public final class Allocator {
}
