package unnamed;

import java.util.AbstractSet;

public abstract class SetBase<E> extends AbstractSet<E> {
}
