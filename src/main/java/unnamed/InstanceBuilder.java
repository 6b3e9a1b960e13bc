/*
 * Empty builder class that is passed to InstanceBase's constructor.
 */
package unnamed;

public final class InstanceBuilder {
}
