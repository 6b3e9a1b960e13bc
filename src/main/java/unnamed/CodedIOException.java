package unnamed;

import java.io.IOException;

/** An IOException with an error code (2000 unspecified, 2005 not found, 2008 read position out of range, ...). */
public class CodedIOException extends IOException {
    public final int errorCode;

    public CodedIOException(int errorCode) {
        this.errorCode = errorCode;
    }

    public CodedIOException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public CodedIOException(IOException cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public CodedIOException(String message, IOException cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
