/*
 * Minimal indexed view: get by position and a size count.
 */
package unnamed;

public interface ReadOnlyList {
    Object get(int index);

    int getSize();
}
