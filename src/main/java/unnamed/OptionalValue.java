/*
 * Abstract type whose subclasses answer isPresent; it declares nothing else.
 */
package unnamed;

public abstract class OptionalValue {
    public abstract boolean isPresent();
}
