/*
 * Runnable posted with one snapshot of an update download. It updates AppUpdateActivity's progress
 * bar and status text, and does nothing once the activity is finishing or destroyed.
 */
package unnamed;

import com.cyvevel.oww.update.AppUpdateActivity;

public final class DownloadProgressTask implements Runnable {
    public final AppUpdateActivity activity;
    public final long downloaded;
    public final long total;
    public final boolean multiPart;

    public DownloadProgressTask(AppUpdateActivity appUpdateActivity, long downloaded, long total, boolean multiPart) {
        this.activity = appUpdateActivity;
        this.downloaded = downloaded;
        this.total = total;
        this.multiPart = multiPart;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppUpdateActivity appUpdateActivity = this.activity;
        if (appUpdateActivity.isFinishing() || appUpdateActivity.isDestroyed()) {
            return;
        }
        long downloaded = this.downloaded;
        long total = this.total;
        // Percent is truncated and capped at 100. For example, 512 of 2048 bytes gives 25. total
        // must be nonzero for the division.
        int percent = (int) Math.min(100L, (downloaded * 100) / total);
        appUpdateActivity.progressBar.setProgress(percent);
        // The status line names the mode (four-part or single download), then the percent and both
        // sizes formatted by formatSize.
        appUpdateActivity.setStatusText("正在 " + (this.multiPart ? "4 路分片" : "单路下载") + " " + percent + "% · " + AppUpdateActivity.formatSize(downloaded) + "/" + AppUpdateActivity.formatSize(total));
    }
}
