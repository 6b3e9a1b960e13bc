/*
 * Mutable collector whose build call produces an ImmutableSequence.
 */
package unnamed;

import java.util.ArrayList;

/** Collects elements, in order, for an ImmutableSequence. */
public final class ImmutableSequenceBuilder {
    public final ArrayList<Object> elements = new ArrayList<>();

    public void add(Object element) {
        elements.add(element);
    }

    public ImmutableSequence build() {
        // toArray gives a new array of exactly elements.size(), so fromArray can share it, and
        // later add calls leave built sequences unchanged.
        return ImmutableSequence.fromArray(elements.size(), elements.toArray());
    }
}
