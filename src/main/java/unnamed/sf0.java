package unnamed;

/** A stream of samples read from a media period. */
public interface sf0 {
}
