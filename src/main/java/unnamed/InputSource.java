package unnamed;

import java.io.EOFException;
import java.io.UncheckedIOException;

/**
 * Extractor input over bytes in memory. Reads consume from the read position; peeks look ahead
 * of it by peekPosition bytes without consuming. Running out of data where the caller does not
 * allow the end throws UncheckedIOException with an EOFException cause.
 */
public final class InputSource {
    public final byte[] data;
    public int position;
    public int peekPosition;

    public InputSource(byte[] data) {
        this.data = data;
    }

    public int read(byte[] target, int offset, int length) {
        peekPosition = 0;
        int count = Math.min(length, data.length - position);
        if (count <= 0) {
            return -1;
        }
        System.arraycopy(data, position, target, offset, count);
        position += count;
        return count;
    }

    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        if (!advancePeekPosition(length, allowEndOfInput)) {
            return false;
        }
        System.arraycopy(data, position + peekPosition - length, target, offset, length);
        return true;
    }

    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        if (position + peekPosition + length > data.length) {
            if (allowEndOfInput) {
                return false;
            }
            throw new UncheckedIOException(new EOFException());
        }
        peekPosition += length;
        return true;
    }
}
