/*
 * Encodes bytes as two digits each from a 16-character alphabet, high nibble first, using a
 * 512-entry table built once in the constructor.
 */
package unnamed;

import java.io.IOException;

public final class HexEncoder extends BaseAlphabetEncoding {
    // First half holds the high-nibble digit of each byte value, second half the low-nibble digit.
    public final char[] table = new char[512];

    public HexEncoder(EncodingAlphabet alphabet) {
        super(alphabet, null);
        char[] chars = alphabet.chars;
        // The alphabet must hold exactly 16 characters, one per nibble value.
        if (chars.length != 16) {
            CheckUtil.failArgument();
            throw null;
        }
        for (int i = 0; i < 256; i++) {
            this.table[i] = chars[i >>> 4];
            // Example: for byte 171 (0xAB), table[171] is chars[10] and table[427] is chars[11].
            this.table[i | 256] = chars[i & 15];
        }
    }

    @Override
    public final void encodeTo(StringBuilder sb, byte[] bytes, int length) throws IOException {
        ObjectsUtil.checkPositionIndexes(0, length, bytes.length);
        for (int i = 0; i < length; i++) {
            // Masking with 255 turns a signed byte such as -1 into an index from 0 to 255.
            int value = bytes[i] & 255;
            sb.append(this.table[value]);
            sb.append(this.table[value | 256]);
        }
    }
}
