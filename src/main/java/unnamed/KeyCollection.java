/*
 * Supplies an iterator over keys; the element type is not fixed.
 */
package unnamed;

import java.util.Iterator;

public interface KeyCollection {
    Iterator iterator();
}
