/*
 * A cursor over a byte array that reads unsigned big-endian integers and UTF-8 strings. Every read
 * moves position forward by the bytes it consumed.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** Reads big-endian values from data, from position up to its end. */
public final class ByteReader {
    public final byte[] data;
    public int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public int bytesLeft() {
        return data.length - position;
    }

    public void setPosition(int position) {
        // A position equal to data.length is allowed and means no bytes are left.
        if (position < 0 || position > data.length) {
            throw new IllegalArgumentException("Position " + position + " outside 0.." + data.length);
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        // Nothing is checked here: if length runs past either array, arraycopy throws before
        // position moves.
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int readUnsignedByte() {
        // The & 0xFF turns the signed byte into 0..255; for example, byte -1 reads as 255.
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Java evaluates the left operand first, so the first byte read is the high one: bytes
        // 0x12 0x34 give 0x1234.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public long readUnsignedInt() {
        // The cast to long comes before the shift, so a set top bit does not make the value
        // negative; bytes FF FF FF FF read as 4294967295.
        return ((long) readUnsignedShort() << 16) | readUnsignedShort();
    }

    public String readString(int length) {
        // length counts bytes, not characters, and position moves by that many bytes.
        String value = new String(data, position, length, StandardCharsets.UTF_8);
        position += length;
        return value;
    }
}
