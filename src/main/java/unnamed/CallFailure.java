/*
 * Wraps a thrown Throwable as an ordinary result value; CallResult.exceptionOf unwraps it again.
 */
package unnamed;

public final class CallFailure {
    public final Throwable exception;

    public CallFailure(Throwable exception) {
        this.exception = exception;
    }
}
