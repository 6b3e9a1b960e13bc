package unnamed;

import java.io.IOException;

/**
 * Reads one container format. sniff recognises the stream, init gets the output, and each read
 * hands the next block to it: 0 to continue, -1 at the end. An extractor implements read with or
 * without a seek position; the other form calls it.
 */
public interface StreamExtractor {
    boolean sniff(InputSource input) throws IOException, InterruptedException;

    void init(OutputSink output);

    default int read(InputSource input) throws IOException, InterruptedException {
        return read(input, null);
    }

    default int read(InputSource input, SeekPosition seekPosition) throws IOException, InterruptedException {
        return read(input);
    }

    default void seek(long position, long timeUs) {
    }

    default void release() {
    }
}
