package unnamed;

/** Maps a time in microseconds to a position in the stream. */
public interface PositionMapper {
    long getAdjustedTime(long timeUs);
}
