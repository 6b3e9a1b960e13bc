/*
 * Handles the system back callback on the update screen. For a mandatory update, it finishes this
 * activity and those below it in the task with the same affinity; otherwise it runs the activity's
 * handleBack.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.cyvevel.oww.update.AppUpdateActivity;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final AppUpdateActivity activity;

    public BackInvokedCallback(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        AppUpdateActivity activity = this.activity;
        int i = AppUpdateActivity.requestCode;

        if (activity.mandatory) {
            activity.finishAffinity();
            return;
        }
        activity.handleBack();
    }
}
