package unnamed;

/** Makes the payload reader for a stream type, or returns null for a type it does not read. */
public interface ReaderFactory {
    PayloadReader createReader(int streamType, StreamInfo info);
}
