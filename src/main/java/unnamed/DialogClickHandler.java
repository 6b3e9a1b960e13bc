/*
 * Picks the positive action by the mode fixed at construction: mode 5 deletes the cloud backup,
 * and a mode not listed only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.cyvevel.oww.browser.MainActivity;

/** Positive button of the app's confirm dialogs; mode 6 clears the browsing data, 2 to 4 leave the app (status gate). */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public DialogClickHandler(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 5:
                activity.deleteCloudBackup();
                return;
            case 6:
                // Removes the stored history and bookmarks keys, then clears all cookies and web
                // storage; the null callback means the cookie removal result is not awaited.
                activity.getAppPreferences().edit().remove("history").remove("bookmarks").apply();
                CookieManager.getInstance().removeAllCookies(null);
                WebStorage.getInstance().deleteAllData();
                // Queues MainActivityTask mode 2 on the main handler, so it runs after this click
                // returns.
                activity.mainHandler.post(new MainActivityTask(activity, 2));
                return;
            case 2:
            case 3:
            case 4:
                // finishAffinity closes this activity together with those below it in the same
                // task.
                activity.finishAffinity();
                return;
            default:
                dialog.dismiss();
        }
    }
}
