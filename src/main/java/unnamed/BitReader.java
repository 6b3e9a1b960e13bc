package unnamed;

/** Reads bit fields, most significant bit first, from data up to byteLimit. */
public final class BitReader {
    public byte[] data = ByteUtil.EMPTY;
    public int byteLimit;
    public int byteOffset;
    public int bitOffset;
    public final int kind;

    public BitReader(int kind) {
        this.kind = kind;
    }

    public void setPosition(int position) {
        byteOffset = position / 8;
        bitOffset = position % 8;
    }

    public void skipBits(int numBits) {
        setPosition(byteOffset * 8 + bitOffset + numBits);
        if (byteOffset > byteLimit || (byteOffset == byteLimit && bitOffset != 0)) {
            throw new IllegalStateException("Read past the end: " + byteOffset + " of " + byteLimit);
        }
    }

    public int readBits(int numBits) {
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            value = (value << 1) | ((data[byteOffset] >> (7 - bitOffset)) & 1);
            skipBits(1);
        }
        return value;
    }
}
