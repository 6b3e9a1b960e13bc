package unnamed;

/** Counts of a decoder's output frames that were dropped or skipped; the decoder updates them under this object's lock. */
public final class DecoderStats {
    public int droppedCount;
    public int skippedCount;
}
