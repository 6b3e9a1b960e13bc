/*
 * Holds the characters of an encoding alphabet; the array is kept as passed in, not copied.
 */
package unnamed;

public final class EncodingAlphabet {
    public final char[] chars;

    public EncodingAlphabet(char[] chars) {
        this.chars = chars;
    }
}
