/*
 * Empty class with no fields; instances carry no data.
 */
package unnamed;

public final class ExtractorResult {
}
