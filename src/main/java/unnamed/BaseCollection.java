/*
 * An abstract collection base that adds nothing to AbstractCollection; subclasses supply iterator
 * and size.
 */
package unnamed;

import java.util.AbstractCollection;

public abstract class BaseCollection<E> extends AbstractCollection<E> {
}
