package unnamed;

/** Reads big-endian values from a byte array up to a limit. */
public final class ParsableBuffer {
    public final byte[] data;
    public int position;
    public int limit;

    public ParsableBuffer(int size) {
        this.data = new byte[size];
        this.limit = size;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public void readBytes(byte[] target, int offset, int length) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | readUnsignedByte();
    }

    /** Four bytes of which only the low seven bits count, as in ID3 tag sizes. */
    public int readSyncSafeInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 7 | (readUnsignedByte() & 0x7F);
        }
        return value;
    }
}
