/*
 * Builds an ExtractorInstance from an ExtractorSpec; each implementation decides what the spec
 * yields.
 */
package unnamed;

public interface ExtractorFactory {
  ExtractorInstance create(ExtractorSpec spec);
}
