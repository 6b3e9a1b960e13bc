/*
 * A CodedIOException that always wraps an underlying IOException together with its error code.
 */
package unnamed;

import java.io.IOException;

public final class DataSourceException extends CodedIOException {
    public DataSourceException(IOException cause, int errorCode) {
        super(cause, errorCode);
    }
}
