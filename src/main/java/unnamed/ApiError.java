package unnamed;

/** The failure an ApiCallback receives; background marks a network failure rather than a refusal by the server. */
public final class ApiError {
    public final String message;
    public final boolean background;

    public ApiError(String message, boolean background) {
        this.message = message;
        this.background = background;
    }
}
