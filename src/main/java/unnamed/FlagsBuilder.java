/*
 * Collects event flag bits and turns them into EventFlags snapshots.
 */
package unnamed;

import java.util.BitSet;

public final class FlagsBuilder {
    public final BitSet flags = new BitSet();

    public void add(int flag) {
        flags.set(flag);
    }

    public EventFlags build() {
        // Clones the bits so that later add calls do not change flag sets that were already built.
        return new EventFlags((BitSet) flags.clone());
    }
}
