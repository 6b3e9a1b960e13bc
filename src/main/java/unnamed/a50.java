package unnamed;

/** Told of load events of a media source. */
public interface a50 extends MediaSourceListener {
}
