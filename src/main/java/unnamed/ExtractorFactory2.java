/*
 * Turns an ExtractorRequest into an ExtractorResult; creation may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ExtractorFactory2 {
    ExtractorResult createExtractor(ExtractorRequest request) throws IOException;
}
