package unnamed;

/** Maps byte positions of a stream to times in microseconds. */
public interface PositionSeeker {
    long getTimeAt(long position);

    /** -1 when unknown. */
    long getEndPosition();
}
