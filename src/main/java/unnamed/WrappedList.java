package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * Live list of one multimap key's values. Changes write through, keep the owner's totalSize, and
 * drop the key from the backing map once the list is empty.
 */
public class WrappedList extends AbstractList {
    public final MultimapStore owner;
    public final Object key;
    public final List delegate;

    public WrappedList(MultimapStore owner, Object key, List delegate, WrappedList unused) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public Object get(int index) {
        return delegate.get(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Object set(int index, Object element) {
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        boolean wasEmpty = delegate.isEmpty();
        delegate.add(index, element);
        owner.totalSize++;
        if (wasEmpty) {
            owner.backingMap.put(key, delegate);
        }
    }

    @Override
    public Object remove(int index) {
        Object removed = delegate.remove(index);
        owner.totalSize--;
        if (delegate.isEmpty()) {
            owner.backingMap.remove(key);
        }
        return removed;
    }
}
