package unnamed;

/**
 * When FutureState.trackCauses is set, the shared success and failure stay null, so callers must
 * not rely on them.
 */
public final class Outcome {
    public static Outcome success;
    public static Outcome failure;
    public final Throwable error;

    static {
        if (FutureState.trackCauses) {
            success = null;
            failure = null;
        } else {
            success = new Outcome(false, null);
            failure = new Outcome(true, null);
        }
    }

    public Outcome(boolean failed, Throwable error) {
        this.error = error;
    }
}
