/*
 * Abstract base with no members of its own; everything comes from AbstractBase.
 */
package unnamed;

public abstract class BaseTask extends AbstractBase {}
