package unnamed;

/** Completes a task once, with a result or a failure; completing it twice is an error. */
public final class TaskCompletion {
    public Object result;
    public Exception failure;
    public boolean complete;

    public synchronized void setResult(Object value) {
        finish();
        result = value;
    }

    public synchronized void setException(Exception error) {
        finish();
        failure = error;
    }

    private void finish() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }
}
