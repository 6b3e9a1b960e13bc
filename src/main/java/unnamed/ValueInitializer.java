/*
 * Marker interface declaring no methods, so implementing it adds no behavior.
 */
package unnamed;

public interface ValueInitializer {
}
