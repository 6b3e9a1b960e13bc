/*
 * Maps one value to another through its single invoke method.
 */
package unnamed;

public interface Transformer {
    Object invoke(Object value);
}
