/*
 * toArray copies a range of a backing array when a subclass exposes one through getElements, and
 * otherwise sizes a new array and lets copyInto fill it.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;

/** Base of the immutable sets; adding and removing members is refused. */
public abstract class ConfigHolder extends AbstractSet {
    public static int value;

    public abstract int copyInto(Object[] destination);

    public abstract ImmutableSequence asList();

    public Object[] getElements() {
        return null;
    }

    public int getStart() {
        return 0;
    }

    public int getSize() {
        return 0;
    }

    @Override
    public Object[] toArray() {
        Object[] elements = getElements();
        if (elements != null) {
            // getSize is passed as the exclusive end index, so start 2 and size 5 copy the
            // elements at 2, 3 and 4.
            return Arrays.copyOfRange(elements, getStart(), getSize());
        }
        Object[] result = new Object[size()];
        copyInto(result);
        return result;
    }
}
