package unnamed;

import java.io.IOException;

/** Writes bytes as characters of an alphabet of 2^n characters, each character holding n bits. */
public abstract class BaseAlphabetEncoding {
    public final EncodingAlphabet alphabet;

    public BaseAlphabetEncoding(EncodingAlphabet alphabet, Character padding) {
        this.alphabet = alphabet;
    }

    public abstract void encodeTo(StringBuilder sb, byte[] bytes, int length) throws IOException;

    public final String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        try {
            encodeTo(sb, bytes, bytes.length);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }

    /** Refuses a character outside the alphabet and a length that leaves bits over. */
    public final byte[] decode(CharSequence text) {
        String chars = new String(alphabet.chars);
        int bitsPerChar = Integer.numberOfTrailingZeros(chars.length());
        byte[] result = new byte[text.length() * bitsPerChar / 8];
        int buffer = 0;
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = chars.indexOf(text.charAt(i));
            if (digit < 0) {
                throw new IllegalArgumentException("Unrecognized character: " + text.charAt(i));
            }
            buffer = buffer << bitsPerChar | digit;
            bits += bitsPerChar;
            if (bits >= 8) {
                bits -= 8;
                result[count++] = (byte) (buffer >> bits);
            }
        }
        if (bits != 0) {
            throw new IllegalArgumentException("Invalid input length " + text.length());
        }
        return result;
    }
}
