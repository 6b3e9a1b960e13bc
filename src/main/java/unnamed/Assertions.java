package unnamed;

import com.google.android.gms.common.api.Status;

public final class Assertions {
    /** HashMap capacity that holds expectedSize entries without growing. */
    public static int capacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /** A successful status completes the task with the result; any other fails it with the status. */
    public static void completeWithStatus(Status status, Object result, TaskCompletion completion) {
        if (status.isSuccess()) {
            completion.setResult(result);
        } else {
            completion.setException(new StatusFailure(status));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
