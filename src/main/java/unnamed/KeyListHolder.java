/*
 * Holds the KeyCollection reference passed at construction.
 */
package unnamed;

public final class KeyListHolder {
    public final KeyCollection keys;

    public KeyListHolder(KeyCollection keys) {
        this.keys = keys;
    }
}
