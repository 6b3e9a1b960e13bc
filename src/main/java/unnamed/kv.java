package unnamed;

import java.util.ArrayList;

/** Collects elements, in order, for an ImmutableSequence. */
public final class kv {
    public final ArrayList<Object> elements = new ArrayList<>();

    public void a(Object element) {
        elements.add(element);
    }

    public ImmutableSequence f() {
        return ImmutableSequence.fromArray(elements.size(), elements.toArray());
    }
}
