/*
 * Marker interface with no methods; it only groups extractor types.
 */
package unnamed;

public interface ExtractorInstance {
}
