/*
 * Runs the update check on a background thread, rate-limited by lastCheckTime and the checking
 * flag. It then posts the result back to MainActivity's UI thread through an ActionRunnable.
 */
package unnamed;

import android.content.pm.PackageManager;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONObject;

/** MainActivity's started/resumed state for the update check, which asks the server at most every 6 hours (ActionRunnable action 0 takes the answer). */
public final class ActivityLifecycleState {
    public final MainActivity activity;
    public boolean started;
    public boolean resumed;
    public boolean checking;
    public long lastCheckTime;

    public ActivityLifecycleState(MainActivity activity) {
        this.activity = activity;
    }

    public void check() {
        // 21600000 ms is 6 hours. The checking flag also blocks a second request while one is
        // running.
        if (checking || System.currentTimeMillis() - lastCheckTime < 21600000L) {
            return;
        }
        checking = true;
        // The time is stamped before the request is sent, so a failed check still waits the full
        // interval before the next try.
        lastCheckTime = System.currentTimeMillis();
        String packageName = activity.getPackageName();
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package sends an empty version instead of stopping the check.
            version = "";
        }
        // version is assigned in two places, so it is not effectively final; this copy is what the
        // lambda captures.
        String installed = version;
        new Thread(() -> {
            String raw = "";
            UpdateMetadata metadata = null;
            try {
                raw = new CloudApi(activity).call(30, new JSONObject().put("package", packageName).put("version", installed)).optString("metadata");
                metadata = UpdateMetadata.parse(raw, packageName);
            } catch (Exception e) {
                Logger.warn("检查更新失败: " + e.getMessage());
            }
            // This runs even after a failure. metadata is then null and raw holds what was read,
            // possibly empty, so the UI side always gets an answer.
            activity.runOnUiThread(new ActionRunnable(this, metadata, installed, raw, 0));
        }).start();
    }
}
