/*
 * Click handler that opens the status's update URL with an ACTION_VIEW intent and then finishes
 * all activities of the task with finishAffinity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cyvevel.oww.browser.MainActivity;

/** The gate dialog's update button: opens the status's update page and leaves the app. */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final AppStatus status;
    public final int kind;

    public UpdateClickListener(MainActivity activity, AppStatus status, int kind) {
        this.activity = activity;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(status.updateUrl)));
        } catch (ActivityNotFoundException e) {
            activity.showToast("没有可打开更新页的应用");
        }
        // Runs on both paths, so pressing the button always ends the app's task.
        activity.finishAffinity();
    }
}
