package unnamed;

/** A codec input waiting in CodecThreadHolder's pool. */
public final class QueuedMessage {
}
