/*
 * Abstract base class whose constructor accepts an InstanceBuilder and keeps nothing from it.
 */
package unnamed;

public abstract class InstanceBase {
    public InstanceBase(InstanceBuilder builder) {
    }
}
