package unnamed;

/** What a worker hands its ResultHandler: the value, or a CallFailure holding what was thrown. */
public final class CallResult {
    public final Object value;

    public CallResult(Object value) {
        this.value = value;
    }

    public static Throwable exceptionOf(Object value) {
        return value instanceof CallFailure ? ((CallFailure) value).exception : null;
    }
}
