package unnamed;

import java.io.IOException;

/** Writes bytes as characters of an alphabet of 2^n characters, each character holding n bits. */
public abstract class BaseAlphabetEncoding {
    public final EncodingAlphabet alphabet;

    public BaseAlphabetEncoding(EncodingAlphabet alphabet, Character padding) {
        this.alphabet = alphabet;
    }

    public abstract void encodeTo(StringBuilder sb, byte[] bytes, int length) throws IOException;
}
