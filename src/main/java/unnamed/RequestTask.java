/*
 * One runnable serves both steps, chosen by kind. The worker step turns the request's outcome into
 * a value. The delivery step, posted through manager's handler, runs on that handler's thread.
 */
package unnamed;

import android.os.Handler;

/** Kind 1 runs a CloudRequest on AuthManager's worker and posts its CallResult back as kind 0, which hands it to the callback. */
public final class RequestTask implements Runnable {
    public final ResultHandler callback;
    public final AuthManager manager;
    public final Object payload;
    public final int kind;

    public RequestTask(ResultHandler callback, AuthManager manager, Object payload, int kind) {
        this.callback = callback;
        this.manager = manager;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                Object value;
                try {
                    value = ((CloudRequest) payload).call();
                } catch (Throwable e) {
                    // Catching Throwable keeps any failure, errors included, from escaping run;
                    // the callback still gets a CallResult.
                    value = new CallFailure(e);
                }
                ((Handler) manager.helper).post(new RequestTask(callback, manager, new CallResult(value), 0));
                return;
            default:
                callback.invoke(payload);
        }
    }
}
