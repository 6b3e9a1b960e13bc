/*
 * A WrappedList marked RandomAccess, so list code may rely on fast indexed get.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrappedList extends WrappedList implements RandomAccess {
    public RandomAccessWrappedList(MultimapStore owner, Object key, List delegate, WrappedList unused) {
        super(owner, key, delegate, unused);
    }
}
