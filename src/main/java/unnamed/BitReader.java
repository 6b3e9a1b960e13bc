package unnamed;

/** Reads bit fields, most significant bit first, from a byte array. */
public final class BitReader {
    public byte[] data;
    public int byteLimit;
    public int bitPosition;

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
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            value = value << 1 | (data[bitPosition >> 3] >> (7 - (bitPosition & 7)) & 1);
        }
        return value;
    }
}
