package unnamed;

import java.io.IOException;

/** A part reply that does not match its request; retrying cannot help. */
public final class ChunkException extends IOException {
    public ChunkException(String message) {
        super(message);
    }
}
