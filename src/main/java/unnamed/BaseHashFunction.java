/*
 * An abstract hash function base whose int constructor argument is ignored.
 */
package unnamed;

public abstract class BaseHashFunction {
    public BaseHashFunction(int unused) {
    }
}
