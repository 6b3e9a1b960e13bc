/*
 * Holds an id and a flags value, both fixed at construction.
 */
package unnamed;

public class TrackedEntry {
    public final int id;
    public final int flags;

    public TrackedEntry(int id, int flags) {
        this.id = id;
        this.flags = flags;
    }
}
