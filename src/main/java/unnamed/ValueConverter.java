/*
 * Keeps the SharedInstances it was built with in a final field and does nothing else with it.
 */
package unnamed;

public final class ValueConverter {
    public final SharedInstances instances;

    public ValueConverter(SharedInstances instances) {
        this.instances = instances;
    }
}
