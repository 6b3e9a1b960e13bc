/*
 * IOException subtype with the four usual constructor forms, each passing its message and cause
 * straight to IOException.
 */
package unnamed;

import java.io.IOException;

public class StreamIoException extends IOException {
    public StreamIoException() {
    }

    public StreamIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public StreamIoException(String message) {
        super(message);
    }

    public StreamIoException(Throwable cause) {
        super(cause);
    }
}
