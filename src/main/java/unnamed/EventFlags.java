package unnamed;

import java.util.BitSet;

/** The set of event flags delivered to a listener in one flush. */
public final class EventFlags {
    public final BitSet flags;

    public EventFlags(BitSet flags) {
        this.flags = flags;
    }
}
