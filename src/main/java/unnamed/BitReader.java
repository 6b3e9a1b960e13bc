package unnamed;

/** Reads bit fields, most significant bit first, from data up to byteLimit. */
public final class BitReader {
    public byte[] data;
    public int byteLimit;
    public int bitPosition;

    public BitReader(int kind) {
        this(ByteUtil.EMPTY, kind, (byte) 0);
    }

    /** The second and third arguments are not used by this reader. */
    public BitReader(byte[] data, int kind, byte flags) {
        this.data = data;
        this.byteLimit = data.length;
    }

    public void setPosition(int bitPosition) {
        this.bitPosition = bitPosition;
    }

    public void skipBits(int count) {
        bitPosition += count;
        if (bitPosition > byteLimit * 8) {
            throw new IllegalStateException("Read past the end: bit " + bitPosition + " of " + byteLimit * 8);
        }
    }

    public int readBits(int count) {
        int value = 0;
        if (bitPosition + count > byteLimit * 8) {
            throw new IllegalStateException("Read past the end: bit " + (bitPosition + count) + " of " + byteLimit * 8);
        }
        for (int i = 0; i < count; i++) {
            value = value << 1 | (data[bitPosition >> 3] >> (7 - (bitPosition & 7)) & 1);
            bitPosition++;
        }
        return value;
    }
}
