package unnamed;

import java.io.IOException;

/** Plain HTTP refused by the platform's network security policy. */
public final class CleartextException extends UnifiedIOException {
    public CleartextException(String message, IOException cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
