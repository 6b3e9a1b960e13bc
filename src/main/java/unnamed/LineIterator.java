/*
 * Splits a string into lines on \n, \r or \r\n and finds each line only when asked. hasNext scans
 * ahead and caches the line end and separator width, and next consumes that cache and steps past
 * the separator. state is 0 when nothing is cached, 1 when a line is ready and 2 when finished.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator<String> {
  public final String text;
  public int state;
  public int nextIndex;
  public int lineEnd;
  public int separatorLength;

  public LineIterator(String text) {
    this.text = text;
  }

  public final boolean hasNext() {
    int state = this.state;
    if (state != 0) {
      return state == 1;
    }
    int separator = this.separatorLength;
    // A width of -1 means the previous line ran to the end of the text, so no lines remain.
    if (separator < 0) {
      this.state = 2;
      return false;
    }
    String text = this.text;
    int updatedLineEnd = text.length();
    int updatedSeparatorLength = -1;
    int index = this.nextIndex;
    int length = text.length();
    while (true) {
      if (index >= length) {
        break;
      }
      char c = text.charAt(index);
      if (c == '\n' || c == '\r') {
        updatedLineEnd = index;
        // a "\r\n" pair is one two-character separator
        updatedSeparatorLength = 2;
        int following;
        if (c != '\r' || (following = index + 1) >= text.length() || text.charAt(following) != '\n') {
          updatedSeparatorLength = 1;
        }
        break;
      } else {
        index++;
      }
    }
    // Text with no further separator still yields a final line: an empty string gives one empty
    // line, and "a\n" gives "a" and then "".
    this.state = 1;
    this.separatorLength = updatedSeparatorLength;
    this.lineEnd = updatedLineEnd;
    return true;
  }

  public final String next() {
    if (hasNext()) {
      this.state = 0;
      int lineStart = this.nextIndex;
      int lineEnd = this.lineEnd;
      this.nextIndex = this.separatorLength + lineEnd;
      return this.text.subSequence(lineStart, lineEnd).toString();
    }
    throw new NoSuchElementException();
  }

  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
