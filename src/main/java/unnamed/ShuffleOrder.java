package unnamed;

/** The order in which a shuffled playlist plays its items. */
public final class ShuffleOrder {
}
