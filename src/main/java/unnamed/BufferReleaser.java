package unnamed;

import java.nio.ByteBuffer;

/** Frees a converted frame's planes; the stand-in allocator's direct buffers are freed by the collector, so nothing is left to do. */
public final class BufferReleaser implements Runnable {
    public final ByteBuffer buffer;
    public final int kind;

    public BufferReleaser(ByteBuffer buffer, int kind) {
        this.buffer = buffer;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
