package unnamed;

/** Marker of the callback interfaces. */
public interface BaseListener {
}
