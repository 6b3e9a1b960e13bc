package unnamed;

/** A track selection handed to a media period. */
public interface xm {
}
