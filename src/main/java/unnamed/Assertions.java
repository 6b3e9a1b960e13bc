package unnamed;

import com.google.android.gms.common.api.Status;

public final class Assertions {
    /** A successful status completes the task with the result; any other fails it with the status. */
    public static void completeWithStatus(Status status, Object result, TaskCompletion completion) {
        if (status.isSuccess()) {
            completion.setResult(result);
        } else {
            completion.setException(new StatusFailure(status));
        }
    }
}
