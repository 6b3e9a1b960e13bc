package unnamed;

import java.util.AbstractList;

public abstract class ImmutableSequence<E> extends AbstractList<E> {
}
