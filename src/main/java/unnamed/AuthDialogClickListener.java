/*
 * Handles dialog buttons for AuthActivity by action code: 0 and 1 close every activity in the
 * task, 2 clears the status and starts authentication again, and other values only clear the
 * status.
 */
package unnamed;

import android.content.DialogInterface;

import com.cyvevel.oww.browser.auth.AuthActivity;

public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AuthActivity activity;

    public AuthDialogClickListener(AuthActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                this.activity.finishAffinity();
                return;
            case 1:
                this.activity.finishAffinity();
                return;
            case 2:
                int i3 = AuthActivity.DEFAULT_FLAGS;
                this.activity.showStatus((String) null);
                // inProgress is cleared before startAuthentication so the new attempt begins from
                // an idle state.
                this.activity.inProgress = false;
                this.activity.startAuthentication();
                return;
            default:
                this.activity.showStatus((String) null);
                return;
        }
    }
}
