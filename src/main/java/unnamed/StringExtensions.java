/*
 * Trims whitespace from both ends of a character sequence by moving two indices inward and
 * returning the sub-sequence between them.
 */
package unnamed;

public final class StringExtensions {
    /** Strips leading and trailing whitespace. */
    public static CharSequence normalize(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        // The end > start guard stops at start, so an all-whitespace input such as "  " yields an
        // empty sequence.
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
