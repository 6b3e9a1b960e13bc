package unnamed;

import com.cyvevel.oww.browser.auth.AuthActivity;

/** The account screen that a sign-out reports to (TaskRunnable 2). */
public final class LogoutCallback {
    public final AuthActivity activity;

    public LogoutCallback(AuthActivity activity) {
        this.activity = activity;
    }
}
