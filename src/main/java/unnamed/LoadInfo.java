package unnamed;

/** The load that a load event is about. */
public final class LoadInfo {
}
