/*
 * Wraps one final reference to an arbitrary loaded value.
 */
package unnamed;

public final class LoadData {
    public final Object value;

    public LoadData(Object value) {
        this.value = value;
    }
}
