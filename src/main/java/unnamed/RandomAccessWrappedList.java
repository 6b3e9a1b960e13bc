package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrappedList extends filePrompt implements RandomAccess {
    public RandomAccessWrappedList(MultimapStore owner, Object key, List delegate, filePrompt unused) {
        super(owner, key, delegate, unused);
    }
}
