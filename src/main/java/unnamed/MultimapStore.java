package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.function.Supplier;

/** List multimap over a backing map of key to list; totalSize counts the values of all keys. */
public class MultimapStore {
    public final Map backingMap;
    public final Supplier listSupplier;
    public int totalSize;
    public MapKeySetView keySetView;

    public MultimapStore(Map backingMap, Supplier listSupplier) {
        this.backingMap = backingMap;
        this.listSupplier = listSupplier;
        for (Object values : backingMap.values()) {
            totalSize += ((Collection) values).size();
        }
    }

    public void clearAll() {
        for (Object values : backingMap.values()) {
            ((Collection) values).clear();
        }
        backingMap.clear();
        totalSize = 0;
    }
}
