/*
 * A Runnable that makes the account screen re-check its session. kind is stored, but run ignores
 * it and always calls checkSession(false).
 */
package unnamed;

import com.cyvevel.oww.browser.auth.AuthActivity;

/** Kind 1: the account screen's periodic session check. */
public final class ActivityTask implements Runnable {
    public final AuthActivity activity;
    public final int kind;

    public ActivityTask(AuthActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.checkSession(false);
    }
}
