package unnamed;

/** An error reply of the app's server: HTTP status, error code, message for the user, and whether a retry may help. */
public final class AuthException extends Exception {
    public final int status;
    public final String code;
    public final String message;
    public final boolean retryable;

    public AuthException(int status, String code, String message, boolean retryable) {
        super(code + ": " + message);
        this.status = status;
        this.code = code;
        this.message = message;
        this.retryable = retryable;
    }
}
