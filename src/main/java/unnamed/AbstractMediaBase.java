/*
 * Declares an abstract subtype of AbstractBase that adds no fields or methods.
 */
package unnamed;

public abstract class AbstractMediaBase extends AbstractBase {}
